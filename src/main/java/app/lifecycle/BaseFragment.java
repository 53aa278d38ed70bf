/*
 * Base fragment for screens hosted by a BaseActivity. It stores a title and its custom flag,
 * pushes them to the toolbar, and wraps the dialog and snackbar helpers so subclasses pass
 * resource ids or strings plus Action callbacks. The host is captured in onAttach by casting the
 * context. Resuming refreshes the options menu, and unhiding also reapplies the stored title
 * unless the Boolean constructor turned refreshing off. onStop asks the activity's current
 * fragment to refresh its menu.
 */
package app.lifecycle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui2.DialogHelperKt;
import app.userlists.BaseActivity;
import app.preferences.ViewExtensionsKt;

import es.velvitro.digcomp.R;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach and null before it, which the title and orientation helpers check for.
     */
    protected BaseActivity activity;
    /** The host activity, the same object as activity, under the name the search screens use. */
    protected BaseActivity hostActivity;
    private String title;
    private boolean titleIsCustom;
    private int actionBarColor = 0;
    private boolean refreshEnabled = true;

    /**
     * Stores the title so refreshTitleState can reapply it later, always marking it custom.
     */
    protected void setTitle(String title) {
        this.title = title;
        titleIsCustom = true;
        if (activity != null) {
            ViewExtensionsKt.setupToolbar(activity, title, true);
        }
    }

    protected void setTitleWithState(String title, boolean customTitle) {
        this.title = title;
        titleIsCustom = customTitle;
        if (activity != null) {
            ViewExtensionsKt.setupToolbar(activity, title, customTitle);
        }
    }

    /**
     * Recolours the title already on the action bar by wrapping it in a span over its whole
     * length. It does nothing when there is no bar or no title.
     */
    protected void setTitleColor(int color) {
        if (activity != null) {
            if (activity.getSupportActionBar() != null && activity.getSupportActionBar().getTitle() != null) {
                Spannable text = new SpannableString(activity.getSupportActionBar().getTitle());
                text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                activity.getSupportActionBar().setTitle(text);
            }
        }
    }

    /**
     * Callback type for Java callers; the dialog wrappers below adapt it into lambdas that return
     * null, as the helpers expect.
     */
    public interface Action {
        void execute();
    }

    public void showConfirmDialog(int title, int message, int positiveButton, Action okAction) {
        DialogHelperKt.showAlertDialog(requireContext(), true, getString(title), getString(message), getString(positiveButton),
                null,
                () -> {
                    okAction.execute();
                    return null;
                },
                null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a BaseActivity.
        activity = (BaseActivity) context;
        hostActivity = activity;
    }

    public void showTwoChoiceDialog(int title, int positiveButtonText, int positiveButtonIcon, Action okAction, int negativeButtonText, Action cancelAction) {
        DialogHelperKt.showChoiceDialog(requireContext(), true, title, positiveButtonText, positiveButtonIcon, negativeButtonText,
                () -> {
                    okAction.execute();
                    return null;
                },
                () -> {
                    cancelAction.execute();
                    return null;
                });
    }

    public void showMessageDialog(String title, String message, String buttonText, Action action) {
        DialogHelperKt.showAlertDialog(requireContext(), true, title, message, buttonText,
                null,
                () -> {
                    action.execute();
                    return null;
                },
                null);
    }


    public void showSnackbar(String message) {
        // Null messages are skipped, and the snackbar only shows while the fragment is added.
        if (message != null && isAdded()) {
            // The dismiss callback calls hideSnackbar, so subclasses can react when the snackbar
            // goes away.
            DialogHelperKt.showSnackbar(requireContext(), message, () -> { hideSnackbar(); return null; });
        }
    }

    /**
     * Called when the snackbar shown by showSnackbar goes away; subclasses act on it (the search
     * results reload then).
     */
    public void hideSnackbar() {
    }

    public void showSnackbarResource(int message) {
        DialogHelperKt.showSnackbar(requireContext(), getString(message), () -> null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Refreshes the menu of whichever fragment the activity reports as current, which need not
        // be this one. activity is used without a null check and relies on onAttach having run.
        if (activity.getCurrentFragment() instanceof BaseFragment) {
            ((BaseFragment) activity.getCurrentFragment()).refreshMenu();
        }
    }

    protected void showNoInternetMessage() {
        // Passes no dismiss callback, so hideSnackbar is not called for this message.
        DialogHelperKt.showSnackbar(requireContext(), getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), null);
    }

    /**
     * While hidden is true this view is hidden from accessibility, and made important again when
     * hidden is false.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null) {
            getView().setImportantForAccessibility(
                    hidden ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // When hidden turns false, the stored title and the menu are put back unless refreshing
        // was turned off in the constructor.
        if (!hidden && refreshEnabled) {
            refreshTitleState();
            refreshMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMenu();
    }

    public BaseFragment() {
    }

    // Lets subclasses disable the title and menu refresh.
    public BaseFragment(Boolean refresh) {
        refreshEnabled = refresh;
    }

    protected String getTitle() {
        // Never returns null; an unset title reads as an empty string.
        return title == null ? "" : title;
    }

    public void refreshMenu() {
        // A menu refresh here amounts to declaring that this fragment has an options menu.
        setHasOptionsMenu(true);
    }

    protected void refreshTitleState() {
        // Replays the last title and custom flag; a title that was never set reaches setupToolbar
        // as null.
        setTitleWithState(title, titleIsCustom);
    }

    protected void runOnUiThread(Runnable action) {
        // Silently drops the action while no host is attached.
        if (activity != null) activity.runOnUiThread(action);
    }

    /**
     * Values of 0 and up are treated as colour resource ids, while negative ints, such as opaque
     * ARGB colours like 0xFF2196F3, are used as the colour itself. Any exception is swallowed,
     * which leaves both the bar's background and actionBarColor unchanged.
     */
    public void setActionBarColorValue(int color) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            try {
                // Negative values are used as the colour itself, others are resolved through the context.
                final Drawable background;
                if (color >= 0) {
                    int actionColor = ContextCompat.getColor(requireContext(), color);
                    background = new ColorDrawable(actionColor);
                } else {
                    background = new ColorDrawable(color);
                }
                actionBar.setBackgroundDrawable(background);
                actionBarColor = color;
            } catch (Exception e) {
            }
        }

    }

    protected void requestOrientation(int orientation) {
        if (activity != null) activity.setRequestedOrientation(orientation);
    }

    /**
     * Shows an error message in a dialog while the fragment is added; a null or empty message
     * shows nothing.
     */
    public void showError(String message) {
        if (message != null && !message.isEmpty() && isAdded()) {
            DialogHelperKt.showErrorMessage(requireContext(), message, null);
        }
    }
}
