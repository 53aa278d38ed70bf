/*
 * Runs the settings screen: it inflates the settings layout, wires each toggle row to
 * SettingsViewModel or SettingsNotificationsViewModel, and redraws the rows from their state
 * flows. A toggle click only sends the new checked value to the view model, and the collected
 * uiState then decides which optional sections are shown and sets every toggle's checked state. A
 * theme change event restarts the app through SplashActivity. A language click opens
 * LanguageFragment in a side container on wide screens and through the navigation graph otherwise.
 * The push toggle never keeps a tap: it opens the system notification settings, and onResume
 * re-reads the permission afterwards.
 */
package velvitro.reader_kotlin.ui.settings.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.userlists.BaseFragment
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.SettingToggleBinding
import app.ui.binding.SettingsBinding
import app.ui2.showAlertDialogFromResources
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsNotificationsViewModel
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsViewModel
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import util.AppUtils
import app.preferences.hide
import app.preferences.show

class SettingsFragment : BaseFragment() {

    private var _binding: SettingsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding; every helper below goes through this
     * accessor.
     */
    private val binding get() = _binding!!
    /**
     * Both view models are obtained with Koin's activityViewModel, so they are scoped to the host
     * activity and outlive this fragment's view.
     */
    private val settingsViewModel by activityViewModel<SettingsViewModel>()
    private val notificationsViewModel by activityViewModel<SettingsNotificationsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = SettingsBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        setTitle(getString(R.string.SETTINGS), !AppUtils.isWideScreen())
        settingsViewModel.onCreateView()
        observeViewModels()
        // The download and push rows are bound on every view creation. Recommendations, holds and
        // accessibility are bound only when uiState asks for them.
        bindAutomaticDownloadSettings()
        bindPushSettings()
        binding.languageSetting.setOnClickListener { handleLanguageSettingClick(it) }
        binding.languageChevron.setVisibleOrHiddenDefaulted(AppUtils.isWideScreen())

        return binding.root
    }

    private fun bindAutomaticDownloadSettings() {
        binding.downloadAndDataSettings.apply {
            title.setText(getString(R.string.SETTINGS_AUTOMATIC_DOWLOADS_TITLE))
            description.setText(getString(R.string.SETTINGS_AUTOMATIC_DOWLOADS_DESCRIPTION))
            // A CompoundButton flips its checked state before the click listener runs, so the
            // handler reads the value the user just chose.
            toggle.setOnClickListener { handleAutomaticDownloadToggle(this, it) }

            // The second, lower row of this section carries the mobile data option.
            bottomSetting.show()
            titleBottom.setText(getString(R.string.SETTINGS_MOBILE_DATA_TITLE))
            descriptionBottom.setText(
                getString(R.string.SETTINGS_MOBILE_DATA_DESCRIPTION)
            )
            toggleBottom.setOnClickListener { handleAllowMobileDataToggle(this, it) }
        }
    }

    private fun handleAutomaticDownloadToggle(
        setting: SettingToggleBinding?,
        it: View
    ) {
        // Comparing with true turns a null binding or toggle into false rather than failing.
        settingsViewModel.onAutomaticDownloadToggleClicked(setting?.toggle?.isChecked == true)
    }

    private fun handleAllowMobileDataToggle(
        setting: SettingToggleBinding?,
        it: View
    ) {
        settingsViewModel.onAllowMobileDataToggleClicked(
            setting?.toggleBottom?.isChecked == true
        )
    }

    private fun bindAutoAcceptHoldsSettings() {
        binding.holdsSettings.apply {
            title.setText(getString(R.string.SETTINGS_AUTOACCEPT_HOLDS_TITLE))
            description.setText(getString(R.string.SETTINGS_AUTOACCEPT_HOLDS_DESCRIPTION))
            toggle.setOnClickListener { handleAutoAcceptHoldToggle(this, it) }

            // Runs again on each uiState emission whose holds flag is true, so the texts and
            // listener are simply set again.
            root.show()
        }
    }

    private fun handleAutoAcceptHoldToggle(
        setting: SettingToggleBinding?,
        it: View
    ) {
        settingsViewModel.onAutoAcceptHoldToggleClicked(setting?.toggle?.isChecked == true)
    }

    private fun bindPushSettings() {
        binding.notificationSettings.apply {
            title.setText(getString(R.string.SETTINGS_PUSH_TITLE))
            description.setText(getString(R.string.SETTINGS_PUSH_DESCRIPTION))
            toggle.setOnClickListener { handlePushSettingsClick(it) }
        }
    }

    private fun handlePushSettingsClick(it: View) {
        // The tap has already flipped the toggle, so this puts back the last known permission
        // state. The toggle then changes only when the system setting does, as seen on the
        // onResume refresh.
        binding.notificationSettings.toggle.isChecked = notificationsViewModel.notificationsState.value.areNotificationsEnabled
        openNotificationSettings()
    }

    private fun bindRecommendationsSettings() {
        binding.recommendationsSettings.apply {
            title.setText(getString(R.string.SETTINGS_RECOMMENDATIONS_TITLE))
            description.setText(getString(R.string.SETTINGS_RECOMMENDATIONS_DESCRIPTION))
            toggle.setOnClickListener { handleRecommendationsToggle(this, it) }

            root.show()
        }
    }

    private fun handleRecommendationsToggle(
        setting: SettingToggleBinding?,
        it: View
    ) {
        settingsViewModel.onRecommendationsToggleClicked(setting?.toggle?.isChecked == true)
    }

    private fun bindAccessibilitySettings() {
        binding.accessibilitySettings.apply {
            title.setText(getString(R.string.SETTINGS_HIGH_CONTRAST_TITLE))
            description.setText(getString(R.string.SETTINGS_HIGH_CONTRAST_DESCRIPTION))
            toggle.setOnClickListener { handleHighContrastToggle(this, it) }

            bottomSetting.show()
            titleBottom.setText(getString(R.string.SETTINGS_ACCESSIBLE_INTERFACE_TITLE))
            descriptionBottom.setText(
                getString(
                    R.string.SETTINGS_ACCESSIBLE_INTERFACE_DESCRIPTION
                )
            )
            toggleBottom.setOnClickListener { handleAccessibleLayoutToggle(this, it) }

            root.show()
        }
    }

    private fun handleAccessibleLayoutToggle(it: SettingToggleBinding, view: View) {
        settingsViewModel.onAccessibleLayoutToggleClicked(it.toggleBottom.isChecked)
    }

    private fun handleHighContrastToggle(
        settings: SettingToggleBinding?,
        view: View
    ) {
        // The toggle is reverted just after the dialog is shown, so by the time onPositive runs it
        // holds the original value, and its negation is the value the user asked for. For example,
        // the toggle is off and a tap makes it checked. The revert sets it to false, and on accept
        // false != true sends true. Cancelling leaves the reverted state.
        showAlertDialogFromResources(
            requireContext(),
            cancelable = true,
            titleRes = R.string.ALERT_TITLE_ATTENTION,
            messageRes = R.string.SETTINGS_HIGH_CONTRAST_ALERT,
            negativeButtonRes = R.string.REUSABLE_KEY_CANCEL,
            onPositive = {
                settingsViewModel.onDarkModelToggleClicked(settings?.toggle?.isChecked != true)
            }
        )
        // toggle should be back to its original state until alert is accepted
        settings?.toggle?.apply { setChecked(!isChecked) }
    }

    private fun observeViewModels() {
        lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so updates never touch a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingsViewModel.uiState.collect { updateUiState(it) }
            }
        }
        // Only events whose content has not been handled yet are acted on; a null result is
        // skipped.
        settingsViewModel.appThemeChanged.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isDarkMode ->
                AppCompatDelegate.setDefaultNightMode(
                    if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                )
                // The splash restart rebuilds the screens under the night mode that was just set.
                navigateToSplash()
            }
        }
        settingsViewModel.navigateToLanguageFragment
            .observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { navigateToLanguageSettings() }
            }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                notificationsViewModel.notificationsState.collect { state ->
                    updateNotificationsState(state)
                }
            }
        }
    }

    private fun updateNotificationsState(state: SettingsNotificationsViewModel.NotificationsState) {
        binding.notificationSettings.apply {
            toggle.isChecked = state.areNotificationsEnabled
        }
    }

    private fun updateUiState(state: SettingsViewModel.SettingsUiState) {
        // Redraws the whole screen from one state object, so it must stay correct however often it
        // is called.
        binding.loadingView.setVisibleOrHiddenDefaulted(state.isLoading)

        // toasts
        if (state.showNetworkRequiredDialog) showNoInternetError()

        // sections
        if (state.showRecommendationsSettings) bindRecommendationsSettings()
        // A section is bound and shown only when its flag is true; a false flag does not hide it
        // here.
        if (state.showHoldsSettings) bindAutoAcceptHoldsSettings()
        if (state.showAccessibility) bindAccessibilitySettings()

        // toggles state
        binding.downloadAndDataSettings.apply {
            // Setting isChecked in code does not fire the click listeners, so redrawing never
            // sends a change back to the view model.
            toggle.isChecked = state.automaticDownloadEnabled
            toggleBottom.isChecked = state.allowDownloadWithData
        }
        binding.holdsSettings.apply {
            toggle.isChecked = state.autoAcceptHoldsEnabled
        }
        binding.accessibilitySettings.apply {
            toggle.isChecked = state.isDarkModeEnabled
            toggleBottom.isChecked = state.isAccessibleLayoutEnabled
        }
        binding.recommendationsSettings.apply {
            toggle.isChecked = state.areRecommendationsEnabled
        }

        // The language pane is shown or hidden from state, so it follows the view model's flag
        // rather than the click.
        applyLanguageVisibility(state.isLanguageSettingsShowing)
    }

    private fun applyLanguageVisibility(visible: Boolean) {
        // On narrow screens the language screen is a separate navigation destination, so no
        // container swap is needed.
        if (!AppUtils.isWideScreen()) return
        if (visible) {
            binding.languageSettingsContainer.show()
            binding.content.hide()
        } else {
            binding.languageSettingsContainer.hide()
            binding.content.show()
            // Removes the embedded language screen once it is hidden; nothing happens if it was
            // never added.
            removeLanguageFragment()
        }
    }

    private fun handleLanguageSettingClick(view: View) {
        settingsViewModel.onLanguageSettingClicked()
    }

    private fun navigateToLanguageSettings() {
        if (AppUtils.isWideScreen()) {
            // The tag "javaClass" must match the lookup in removeLanguageFragment, and both use
            // the activity's fragment manager.
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.languageSettingsContainer,
                    LanguageFragment(),
                    "javaClass"
                )
                .commit()
        } else {
            findNavController().navigate(
                SettingsFragmentDirections.actionToLanguageFragment()
            )
        }
    }

    private fun openNotificationSettings() {
        Intent().apply {
            // The action string and the extra key are the platform values of
            // Settings.ACTION_APP_NOTIFICATION_SETTINGS and Settings.EXTRA_APP_PACKAGE.
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // NEW_TASK is added because the activity is started through this Intent.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
            startActivity(this)
        }
    }

    private fun removeLanguageFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.findFragmentByTag("javaClass")?.let { fragment ->
            fragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    private fun navigateToSplash() {
        // CLEAR_TASK together with NEW_TASK clears the current task, so the back stack holds only
        // the splash screen afterwards.
        val intent = Intent(context, SplashActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        activity?.finish()
    }

    private fun showNoInternetError() {
        showErrorResId(R.string.ERROR_NO_INTERNET_CONNECTION)
        // Tells the view model the error was shown. Without this, every later uiState emission
        // that still carries the flag would show the error again.
        settingsViewModel.onNetworkRequiredDialogShown()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the notification permission when the user returns, for example from the system
        // settings opened by the push toggle. The toggle is updated through the notificationsState
        // collector.
        notificationsViewModel.areNotificationsEnabled()
    }
}
