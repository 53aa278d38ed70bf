/*
 * Operations a dialog-style view offers to whatever drives it: confirm, cancel and back actions,
 * title, message, error and loading display, button enabling, keyboard hiding, input clearing and
 * dismissal.
 */
package app.minedex;

import androidx.fragment.app.FragmentManager;

public interface MineDexView {
    void onConfirm();
    void onCancel();
    void onBack();
    void showError(final String error);
    void setTitle(final String title);
    void setMessage(final String message);
    void setButtonEnabled(int buttonId, boolean enabled);
    void setLoading(final boolean loading);
    void hideKeyboard();
    FragmentManager getSupportFragmentManager();
    void clearInput();
    void dismiss();
}
