package vr;

import androidx.fragment.app.FragmentManager;

/**
 * The user data screen as its presenter drives it: loading, the save button, the result of a send,
 * the document picker and the fragment manager the form's pickers open on.
 */
public interface TutorsEmailView {
    void showLoading();
    void hideLoading();
    void setSaveEnabled(boolean enabled);
    void showSuccess();
    void showError();
    void openDocument();
    FragmentManager getHostFragmentManager();
}
