/*
 * Gives fragments shared toolbar, dialog, progress and lifecycle helpers on top of a Koin-scoped
 * fragment. setTitle configures the host AppCompatActivity's action bar and stores the title, back
 * flag and tint, so reapplyToolbar can restore them when the fragment is shown again. A host
 * activity that implements HostCallbacks is captured in onAttach and receives the progress and
 * UI-thread calls; without such a host those calls do nothing. refreshContent runs on resume, on
 * becoming visible when keepAlive is set, and from onStop for whichever BaseFragment the
 * BaseActivity reports as current.
 */
package app.userlists

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.ui2.showAlertDialog
import app.ui2.showAlertDialogFromResources
import app.ui2.showErrorMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import app.preferences.PreferencesManager

/** Base fragment with common UI helpers. */
open class BaseFragment(
    private val keepAlive: Boolean = true
) : ScopeFragment() {

    /**
     * Requires the fragment to be attached to an AppCompatActivity, because the cast throws
     * otherwise. The three arguments are stored first so that reapplyToolbar can replay them.
     * Every action bar call is null-safe, so an activity without a support action bar only gets
     * its window title set. Callers that omit navIconRes store null, so a later reapplyToolbar
     * skips the back-icon tint.
     */
    fun setTitle(title: String, showBack: Boolean = true, navIconRes: Int? = null) {
        this.title = title
        this.showBack = showBack
        this.navIconRes = navIconRes
        val companionActivity: AppCompatActivity = requireActivity() as AppCompatActivity
        companionActivity.supportActionBar?.show()
        companionActivity.supportActionBar?.setDisplayShowTitleEnabled(true)
        if (showBack) {
            companionActivity.supportActionBar?.setDisplayShowHomeEnabled(true);
        } else {
            companionActivity.supportActionBar?.setDisplayShowHomeEnabled(false)
        }
        if (showBack) {
            companionActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            companionActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        // The arrow drawable replaces the up indicator only when back is shown. With showBack
        // false, the indicator is left as it was.
        if (showBack) {
            companionActivity.supportActionBar?.setHomeAsUpIndicator(
                ContextCompat.getDrawable(requireContext(), es.velvitro.digcomp.R.drawable.i_arrow_back_header_24)
            )
        }
        // navIconRes goes to setFooterColor, which tints the back icon through BaseActivity. A
        // host that isn't a BaseActivity ignores it.
        if (showBack && navIconRes != null) {
            setFooterColor(navIconRes)
        }
        if (showBack) {
            companionActivity.supportActionBar?.setHomeActionContentDescription(es.velvitro.digcomp.R.string.STRING_REUSABLE_BACK_BUTTON)
        }
        companionActivity.setTitle(title)
    }

    /**
     * setupActionBar, refreshTitleState and updateTitle all reach setTitle with navIconRes null.
     * updateTitle also forces showBack to true.
     */
    fun setupActionBar(title: String, showBack: Boolean) = setTitle(title, showBack)

    fun refreshTitleState(title: String, showBack: Boolean) = setTitle(title, showBack)

    fun updateTitle(title:String) {
        this.setTitle(title)
    }

    /**
     * Resolved lazily through Koin on first access, which only happens through getViewModel.
     */
    private val preferences: PreferencesManager by inject()
    /**
     * showBack, title and navIconRes hold the last setTitle arguments for reapplyToolbar.
     */
    private var showBack = false;
    private var title: String? = null;
    private var navIconRes: Int? = es.velvitro.digcomp.R.color.color_02;


    /**
     * Tints the icons of all menu items with the given color resource, on the UI thread.
     */
    protected fun applyMenuTint(menu: Menu, colorRes: Int) {
        // The whole loop is queued through the host, so it never runs without a HostCallbacks
        // host. If the fragment detaches before the loop runs, requireContext throws. SRC_IN keeps
        // each icon's shape and alpha but replaces its color with the tint. Items without an icon
        // are skipped.
        runOnUiThreadSafe {
            for (i in 0 until menu.size()) {
                val tint = ContextCompat.getColor(requireContext(), colorRes)
                menu.getItem(i).icon?.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(tint, BlendModeCompat.SRC_IN)
                )
            }
        }
    }

    fun setNavigationIcon(resource: Int) {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).setNavigationIcon(resource)
        }
    }

    fun setHeaderColor(color: Int) {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).setStatusBarColor(color)
        }
    }

    protected open fun setFooterColor(color: Int) {
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).tintBackIcon(color)
        }
    }

    /**
     * Callbacks implemented by the host activity.
     */
    interface HostCallbacks {
        fun showProgress(title: String, message: String)
        fun hideProgressDialog()
        fun runOnUiThread(action: Runnable)
    }

    /**
     * Set only in onAttach, and only when the attaching context implements HostCallbacks.
     * Otherwise it stays null, and showProgress, notifyHostDismiss and runOnUiThreadSafe silently
     * do nothing.
     */
    private var host: HostCallbacks? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HostCallbacks) {
            host = context
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view check keeps requireView from throwing when visibility changes before a view
        // exists. Hidden fragments are marked unimportant for accessibility, so screen readers
        // skip them while they stay in the hierarchy.
        if (view != null) {
            requireView().setImportantForAccessibility(
                if (hidden) View.IMPORTANT_FOR_ACCESSIBILITY_NO
                else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
        }

        // Only keepAlive fragments restore their stored toolbar state and refresh when shown
        // again. With keepAlive false, becoming visible changes nothing but accessibility.
        if (!hidden && keepAlive) {
            reapplyToolbar()
            refreshContent()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
    }

    override fun onStop() {
        super.onStop()
        if(this.activity == null)
            return;
        if (this.activity is BaseActivity) {
            val companionActivity = requireActivity() as BaseActivity;
            // The fragment refreshed is the one BaseActivity reports as current, which can differ
            // from the fragment being stopped. The visible screen therefore requests its options
            // menu again after another fragment stops.
            val hostedFragment = companionActivity.getCurrentFragment()
            if (hostedFragment is BaseFragment) {
                val fragment = hostedFragment as BaseFragment;
                fragment.refreshContent();
            }

        }
    }

    /**
     * By default this only requests an options menu. Overrides that skip super won't request one.
     */
    open fun refreshContent() {
        setHasOptionsMenu(true);
    }

    /**
     * Replays the stored setTitle arguments, turning a null title into an empty string.
     */
    protected fun reapplyToolbar() {
        setTitle(title ?: "", showBack, navIconRes)
    }
    /**
     * Shows the host's progress dialog through the [HostCallbacks] if available.
     */
    protected fun showProgress(title: String, message: String) {
        host?.showProgress(title, message)
    }

    /**
     * Notifies the host through [HostCallbacks.hideProgressDialog], if attached.
     */
    protected fun notifyHostDismiss() {
        host?.hideProgressDialog()
    }

    /**
     * Returns the injected preferences manager.
     */
    protected fun getViewModel(): PreferencesManager {
        return preferences
    }

    /**
     * Shows a dialog using DialogHelper with the provided confirmation strings.
     */
    fun showConfirmDialog(
        title: String,
        message: String,
        confirmLabel: Int,
        onConfirm: () -> Unit,
        cancelLabel: Int,
        onCancel: () -> Unit
    ) {
        showAlertDialog(
            requireContext(),
            true,
            title,
            message,
            requireContext().getString(confirmLabel),
            getString(cancelLabel),
            onConfirm,
            onCancel
        )
    }

    /**
     * Shows a generic no-internet dialog.
     */
    protected fun showNoInternetDialog() {
        // Passes false where the other dialog helpers here pass true, and supplies no button
        // callbacks.
        showAlertDialogFromResources(
            requireContext(),
            false,
            es.velvitro.digcomp.R.string.ALERT_TITLE_ERROR,
            es.velvitro.digcomp.R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY
        )
    }

    /**
     * Shows a simple toast.
     */
    protected fun showToast(resId: Int, length: Int) {
        Toast.makeText(requireContext(), resId, length).show()
    }

    /**
     * Runs an action on the UI thread through the [HostCallbacks] when available.
     */
    protected fun runOnUiThreadSafe(job: Runnable) {
        // Delegates entirely to the host. Without one, the job is dropped rather than run
        // directly.
        host?.runOnUiThread(job)
    }

    /**
     * Shows an alert dialog with the given resources applying the common defaults.
     */
    fun showAlertDialog(
        title: Int,
        description: Int,
        confirm: Int,
        onConfirm: (() -> Unit)? = null
    ) {
        // Only a positive button is configured, and onConfirm may be null.
        showAlertDialogFromResources(
            requireContext(),
            true,
            title,
            description,
            confirm,
            onPositive = onConfirm
        )
    }

    /**
     * Shows a two-button dialog built only from string resources.
     */
    open fun showTwoButtonDialog(
        title: Int,
        message: Int,
        okButton: Int,
        okAction: () -> Unit,
        cancelButton: Int,
        cancelAction: () -> Unit
    ) {
        showAlertDialogFromResources(
            requireContext(),
            true,
            title,
            message,
            okButton,
            cancelButton,
            okAction,
            cancelAction
        )
    }

    fun showInfoDialog(title: Int, message: Int, buttonText: Int, action1: () -> Unit, buttonText2: Int, action2: () -> Unit) =
        showTwoButtonDialog(title, message, buttonText, action1, buttonText2, action2)

    fun showOneButtonDialog(title: Int, description: Int, confirm: Int) = showAlertDialog(title, description, confirm)

    /**
     * Shows a dialog with an empty title, the given message and a single confirm button.
     */
    fun showSingleButtonDialog(
        titleRes: Int,
        message: String,
        confirmLabel: Int,
        onConfirm: () -> Unit
    ) {
        // A Context first argument makes this call resolve to the imported app.ui2
        // showAlertDialog, not to the member overload above that takes resource ids.
        showAlertDialog(
            requireContext(),
            true,
            "",
            message,
            requireContext().getString(confirmLabel),
            onPositive = onConfirm
        )
    }

    /**
     * Shows a dialog with an empty title and the given message.
     */
    fun showMessage(message: String) {
        showAlertDialog(requireContext(), true, "", message)
    }

    /**
     * Shows a dialog with the given title and message.
     */
    fun showTitledMessage(title: String, message: String) {
        TitledMessageDialog(requireContext(), title, message).show()
    }

    /**
     * Shows an error message read from a string resource.
     */
    fun showErrorResId(resId: Int) {
        // Resolves to the member showErrorMessage with onDismiss left null. That member then calls
        // the imported Context-taking version.
        showErrorMessage(getString(resId))
    }

    /**
     * Shows an error dialog with the given message.
     */
    fun showErrorMessage(errorMessage: String, onDismiss: (() -> Unit)? = null) {
        // A Context as the first argument matches the imported app.ui2 function, so this call does
        // not recurse into this member.
        showErrorMessage(requireContext(), errorMessage, onDismiss)
    }

    fun showError(errorMessage: String) = showErrorMessage(errorMessage)

    fun showGeneralErrorMessage(errorMessage: String) = showErrorMessage(errorMessage)
}
