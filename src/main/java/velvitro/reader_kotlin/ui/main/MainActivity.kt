/*
 * Hosts the app's main screen: it inflates the layout, then wires the navigation controller to a
 * bottom bar on narrow screens, or to a side navigation view plus a drawer fragment on wide
 * screens. Each view model's state or event flow is collected into a collector object that is
 * handed this activity, so those collectors can reach its internal members. Launch intents, new
 * intents and notification intents are classified by action and routed to view models, the
 * navigation controller or dialogs. Results come back through launchers registered at construction
 * and through onActivityResult with numeric request codes. The layout mode is recorded at
 * creation, and the app restarts through the splash screen when a configuration change flips it.
 */
package velvitro.reader_kotlin.ui.main

import analytics3.AnalyticsTracker
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.userlists.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import app.ui.binding.MainActivity2Binding
import app.ui2.showAlertDialog
import es.velvitro.digcomp.R
import app.preferences.recommendApp
import app.preferences.requestReview
import utils.showRootedDeviceDialog
import app.introduction.IntroductionLauncher
import kotlinx.coroutines.launch
import app.crashreport.Logger
import app.notifications.model.NotificationType
import velvitro.reader.record.view.RecordFragment
import velvitro.reader_kotlin.ui.changePass.view.ChangePassActivity
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.main.drawer.DrawerFragment
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingActivity
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingDialogFragment
import velvitro.reader_kotlin.ui.rate.viewmodels.RateViewModel
import velvitro.reader_kotlin.ui.recommend.viewmodels.RecommendViewModel
import velvitro.reader_kotlin.ui.records.model.RecordRssUI
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsNotificationsViewModel
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.update.viewModels.UpdateAppViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.error.ClosedScopeException
import app.library.model.RootStatus
import util.AppUtils
import util.AppUtils.isScreenReaderEnabled
import util.AppUtils.isWideScreen
import whatsnew.WhatsNewDialogFragment
import session.SessionManager

/**
 * Activity that displays all main view
 */
@Suppress("detekt.TooManyFunctions")
class MainActivity : BaseActivity(), RecordFragment.RecordHost {

    /**
     * Assigned first in onCreate, before anything reads it; depending on the layout, either
     * bottomNavigation or navigationDrawer is present, and the tab selectors test which one is
     * non-null.
     */
    internal lateinit var binding: MainActivity2Binding

    /**
     * Koin resolves these view models lazily on first access; the internal ones are also reachable
     * by other classes in the module, such as the collectors that receive this activity.
     */
    internal val mainViewModel: MainViewModel by viewModel()
    private val drawerViewModel: DrawerViewModel by viewModel()
    private val navigationViewModel: NavigationViewModel by viewModel()
    internal val mediaPlayerViewModel: MediaPlayerViewModel by viewModel()
    private val recommendViewModel: RecommendViewModel by viewModel()
    internal val updateAppViewModel: UpdateAppViewModel by viewModel()
    private val rateViewModel: RateViewModel by viewModel()
    internal val settingsNotificationsViewModel: SettingsNotificationsViewModel by viewModel()
    /**
     * Resolved lazily on first use; only connectMiniPlayerIfNeeded reads it.
     */
    private val sessionManager: SessionManager by inject()

    /**
     * Set in onCreate to a configuration whose single top-level destination is the record graph.
     */
    private var appBarConfiguration: AppBarConfiguration? = null
    internal lateinit var navController: NavController
    /**
     * Snapshot of isWideScreen taken in onCreate; onConfigurationChanged compares the current
     * value against it to detect a layout switch.
     */
    private var isTabletLayout = false

    /**
     * Launches the rate flow and notifies the rate view model
     */
    internal fun shareAppForRate() {
        requestReview(this)
        rateViewModel.onAppShared()
    }

    /**
     * Launches the recommend flow and notifies the recommend view model
     */
    internal fun shareAppForRecommend() {
        recommendApp(this)
        recommendViewModel.onAppShared()
    }

    /**
     * Starts the splash screen with the logout action, reports the navigation, then finishes so
     * back does not return to this instance.
     */
    internal fun openSplashWithAction() {
        startActivity(
            Intent(this, SplashActivity::class.java).apply {
                action = SplashActivity.getLogoutAction()
            },
        )
        mainViewModel.navigationToSplashCompleted()
        finish()
    }

    /**
     * Same sequence as openSplashWithAction, but the splash intent carries no action.
     */
    internal fun openSplashPlain() {
        startActivity(Intent(this, SplashActivity::class.java))
        mainViewModel.navigationToSplashCompleted()
        finish()
    }

    /**
     * On phones, setting selectedItemId goes through the bottom bar that NavigationUI wired in
     * onCreate, so the navigation happens there; on wide screens the drawer view model is told
     * instead. onNavigationDone runs in either case, even when neither view is present.
     */
    internal fun selectBookshelfTab() {
        if (binding.bottomNavigation != null) {
            (binding.bottomNavigation as NavigationBarView).selectedItemId = R.id.bookshelf_nav_graph
        } else if (binding.navigationDrawer != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.Destination.BOOKSHELF)
        }
        mainViewModel.onNavigationDone()
    }

    /**
     * Selects the more tab in the bottom bar, or the HOLD destination in the drawer layout.
     */
    internal fun selectMoreTab() {
        if (binding.bottomNavigation != null) {
            (binding.bottomNavigation as NavigationBarView).selectedItemId = R.id.more_nav_graph
        } else if (binding.navigationDrawer != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.Destination.HOLD)
        }
    }

    internal fun selectCatalogTab() {
        if (binding.bottomNavigation != null) {
            // Same effect as the cast form in the other selectors, written with a safe call.
            binding.bottomNavigation?.selectedItemId = R.id.home_nav_graph
        } else if (binding.navigationDrawer != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.Destination.CATALOG)
        }
        mainViewModel.onNavigationDone()
    }

    /**
     * Phones have no separate notifications tab, so this selects the more tab; only the drawer has
     * a NOTIFICATIONS destination.
     */
    internal fun selectNotificationsTab() {
        if (binding.bottomNavigation != null) {
            (binding.bottomNavigation as NavigationBarView).selectedItemId = R.id.more_nav_graph
        } else if (binding.navigationDrawer != null) {
            drawerViewModel.onDestinationSelected(DrawerViewModel.Destination.NOTIFICATIONS)
        }
    }

    /**
     * Handles each root-status event once: content is acted on only when getContentIfNotHandled
     * returns it, so an event that was already handled does nothing.
     */
    private fun observeRootStatus() {
        mainViewModel.rootStatusEvent.observe(
            this,
            {
                it.getContentIfNotHandled()?.let { rootStatus ->
                    val tracker: AnalyticsTracker by inject()
                    Logger.logDeviceRooted(rootStatus)
                    tracker.trackRootStatus(rootStatus)
                    // Every status is logged and tracked, but the warning dialog appears only when
                    // the status is something other than NOT_ROOTED.
                    if (rootStatus != RootStatus.NOT_ROOTED) {
                        try {
                            showRootedDeviceDialog(this)
                        } catch (e: ClosedScopeException) {
                            // the dialog is skipped when the scope is already closed
                        }
                    }
                }
            },
        )
    }

    /**
     * repeatOnLifecycle cancels the collection whenever the activity drops below STARTED and
     * begins it again on each return to STARTED.
     */
    private fun observeUpdateAppEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateAppViewModel.updateState.collect(UpdateStateCollector(this@MainActivity))
            }
        }
    }

    /**
     * Maps the two app broadcast actions to view model calls; a null intent or any other action is
     * ignored. It is registered non-exported in onCreate and unregistered in onDestroy.
     */
    private val foregroundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "velvitro.action.foreground" -> mainViewModel.goingToForeground()
                "velvitro.action.background" -> mainViewModel.goingToBackground()
            }
        }
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, and field
     * initializers meet that because they run at construction.
     */
    private val onboardingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onOnboardingResult(it)
    }

    /**
     * Only RESULT_OK completes the onboarding step; a cancelled or other result leaves the view
     * model untouched.
     */
    private fun onOnboardingResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            mainViewModel.onOnboardingNavigationDone()
        }
    }

    private val changePasswordLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onChangePasswordResult(it)
    }

    /**
     * Only RESULT_OK reports the change as completed; a cancelled result leaves the view model
     * untouched.
     */
    private fun onChangePasswordResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            mainViewModel.onChangePasswordCompleted()
        }
    }

    /**
     * Injected lazily; the permission, update and notification handlers use it.
     */
    private val analytics: AnalyticsTracker by inject()

    internal val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) {
        onNotificationPermissionResult(it)
    }

    /**
     * The permission is recorded as requested whatever the answer, and then the granted or denied
     * event is tracked.
     */
    private fun onNotificationPermissionResult(granted: Boolean) {
        settingsNotificationsViewModel.setNotificationPermissionRequested()
        analytics.trackEvent(if (granted) "EVENT_NOTIFICATIONS_ON" else "EVENT_NOTIFICATIONS_OFF")
    }

    internal val updateAppLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) {
        onUpdateAppResult(it)
    }

    /**
     * Only OK and CANCELED are tracked; any other result code records no event.
     */
    private fun onUpdateAppResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> analytics.trackEvent("EVENT_ACCEPT_UPDATE_APP")
            Activity.RESULT_CANCELED -> analytics.trackEvent("EVENT_DISCARD_UPDATE_APP")
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the whole existing task, so the splash screen
     * starts a fresh stack; finish ends this instance as well.
     */
    private fun restartApp() {
        startActivity(
            Intent(
                this,
                SplashActivity::class.java,
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            },
        )
        finish()
    }

    /**
     * Marks every bottom bar item as not important for accessibility. onResume calls it first, and
     * selectSearchTabDelayed later restores the items.
     */
    private fun selectHomeTabDelayed() {
        binding.bottomNavigation?.let {
            setNavItemsAccessibility(it, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }
    }

    private fun selectSearchTabDelayed() {
        binding.bottomNavigation?.let {
            setNavItemsAccessibility(it, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
    }

    /**
     * Looks up each item view by its menu id inside the bottom bar; an id with no view is skipped
     * by the safe call.
     */
    private fun setNavItemsAccessibility(view: BottomNavigationView, value: Int) {
        view.findViewById<View>(R.id.home_nav_graph)?.importantForAccessibility = value
        view.findViewById<View>(R.id.search_nav_graph)?.importantForAccessibility = value
        view.findViewById<View>(R.id.bookshelf_nav_graph)?.importantForAccessibility = value
        view.findViewById<View>(R.id.lists_nav_graph)?.importantForAccessibility = value
        view.findViewById<View>(R.id.more_nav_graph)?.importantForAccessibility = value
    }

    /**
     * Notifies the recommend and rate view models that a resource was opened
     */
    fun openUrlResource(recordId: String) {
        recommendViewModel.onResourceOpen(recordId)
        rateViewModel.onResourceOpen(recordId)
    }

    /**
     * When the device is unlinked
     */
    internal fun showDeviceUnlinkedDialog() {
        // The view model hears that the alert was shown right after it is displayed, before the
        // user answers; accepting it calls onAcceptDeviceDeactivation.
        val title = this.getString(R.string.ALERT_TITLE_ERROR)
        val message = this.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_DEVICE_UNLINKED)
        showAlertDialog(
            this,
            false,
            title,
            message,
            onPositive = { mainViewModel.onAcceptDeviceDeactivation() },
        )
        mainViewModel.onDeactivationAlertShown()
    }

    /**
     * Launches the introduction, from login or not
     */
    internal fun showIntroduction(fromLogin: Boolean) {
        // Launches first, then reports which origin was shown.
        IntroductionLauncher(this, fromLogin).launch()
        mainViewModel.onShowIntroductionDone(fromLogin)
    }

    /**
     * Handles the action of a notification intent
     */
    private fun handleNotificationIntent(intent: Intent) {
        // The action is compared with each notification key, ignoring case, and the first match
        // wins. The first three types track distinct events but all request the Notifications
        // screen; the unlinked type opens the unlinked-device dialog instead. An action that
        // matches no key does nothing.
        when {
            intent.action.equals(NotificationType.NOTIFICATION_HOLD.key, true) -> {
                analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE1")
                navigationViewModel.navigationRequest(NavigationViewModel.NavigationEvent.Notifications)
            }
            intent.action.equals(NotificationType.NOTIFICATION_EXPIRED.key, true) -> {
                analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE2")
                navigationViewModel.navigationRequest(NavigationViewModel.NavigationEvent.Notifications)
            }
            intent.action.equals(NotificationType.NOTIFICATION_NORMAL.key, true) -> {
                analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE3")
                navigationViewModel.navigationRequest(NavigationViewModel.NavigationEvent.Notifications)
            }
            intent.action.equals(NotificationType.NOTIFICATION_UNLINKED.key, true) -> {
                analytics.trackEvent("EVENT_NOTIFICATION_OPEN_TYPE4")
                showDeviceUnlinkedDialog()
            }
        }
    }

    /**
     * Only these two exact actions count as logout.
     */
    private fun isUserLogoutIntent(intent: Intent) =
        intent.action == "action_user_logout" || intent.action == "action_user_error_token"

    /**
     * Any action containing the substring "notification" matches, with a case-sensitive check; a
     * null action yields false.
     */
    private fun isNotificationIntent(intent: Intent) =
        intent.action?.contains("notification") == true

    /**
     * Restarts the app when the layout mode changes
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Example: a window that was wide at creation sets isTabletLayout to true; if isWideScreen
        // now returns false, the app restarts. If both values still match, nothing happens here.
        super.onConfigurationChanged(newConfig)
        if (isTabletLayout != AppUtils.isWideScreen()) {
            restartApp()
        }
    }

    /**
     * Sets up the navigation, observers and receivers and handles the launching intent
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the nav host lookup below, because that fragment lives
        // inside it.
        binding = MainActivity2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        val bottomNavigationView = binding.bottomNavigation
        val navigationDrawer = binding.navigationDrawer
        // The hard cast throws if the layout lacks this host fragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        navController = navHostFragment.navController
        // Computed from the launching intent; it controls both the onCreateView report and the
        // notification handling at the end.
        val isNotification = isNotificationIntent(intent)
        isTabletLayout = AppUtils.isWideScreen()

        // Phone path: the cast assumes the narrow layout contains the bottom bar. Reselecting a
        // tab pops back to the start destination of the nested graph whose id matches the item,
        // for example back to the top of bookshelf from deep inside it. Passing false to
        // popBackStack keeps that start destination.
        if (!AppUtils.isWideScreen()) {
            NavigationUI.setupWithNavController(bottomNavigationView as BottomNavigationView, navController)
            bottomNavigationView.setOnItemReselectedListener { item ->
                val navHostFrag = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as? NavHostFragment
                val currentDestination = navHostFrag?.navController?.graph?.findNode(item.itemId) as? NavGraph
                currentDestination?.let { navHostFrag?.navController?.popBackStack(it.startDestination, false) }
            }
        } else {
            // Wide path: replace swaps out any drawer fragment already in the container, so a
            // recreated activity does not stack two of them.
            NavigationUI.setupWithNavController(navigationDrawer as NavigationView, navController)

            supportFragmentManager.beginTransaction()
                .replace(R.id.drawer_fragment, DrawerFragment(), "drawerFragment")
                .commitAllowingStateLoss()

            // Drawer collapse state is collected into a collector that is handed this activity.
            lifecycleScope.launchWhenStarted {
                drawerViewModel.collapsedState.collect(DrawerWidthCollector(this@MainActivity))
            }
        }
        appBarConfiguration = AppBarConfiguration(setOf(R.id.record_nav_graph))

        observeRootStatus()
        observeUpdateAppEvents()

        // Media player state is collected only while the activity is resumed; the other flows
        // below are collected while it is started. The launchWhen scopes pause collection rather
        // than cancel it.
        lifecycleScope.launchWhenResumed {
            mediaPlayerViewModel.state.collect(MediaPlayerStateCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            mediaPlayerViewModel.navigationState.collect(NavigationEventCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            mainViewModel.state.collect(MainStateCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            mainViewModel.navigationState.collect(MainEventCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            navigationViewModel.state.collect(NavigationStateCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            settingsNotificationsViewModel.notificationsState.collect(NotificationStateCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            recommendViewModel.state.collect(RecommendStateCollector(this@MainActivity))
        }

        lifecycleScope.launchWhenStarted {
            rateViewModel.state.collect(RateStateCollector(this@MainActivity))
        }

        // Runs on every onCreate, so a recreated activity reports another app open.
        notifyAppOpened()
        // RECEIVER_NOT_EXPORTED keeps the receiver closed to broadcasts from other apps.
        registerReceiver(
            foregroundReceiver,
            IntentFilter().apply {
                addAction("velvitro.action.background")
                addAction("velvitro.action.foreground")
            },
            Context.RECEIVER_NOT_EXPORTED,
        )

        settingsNotificationsViewModel.onNotificationPermissionRequest()
        // Only a fresh creation reports the launch data, not a restore from saved state;
        // dataString may be null.
        if (savedInstanceState == null) {
            mainViewModel.onCreateView(isNotification, intent.dataString)
        }

        connectMiniPlayerIfNeeded()
        // Notification routing comes after the collectors are launched and the view models are set
        // up.
        if (isNotification) {
            handleNotificationIntent(intent)
        }

        // Set last, so the flag turns true only after setup has finished.
        isActive = true
    }

    /**
     * Releases the media player and the foreground receiver, and marks the activity as inactive
     */
    override fun onDestroy() {
        // The media player is released and the receiver unregistered before the flag is cleared
        // and the superclass is destroyed.
        mediaPlayerViewModel.onDestroy()
        unregisterReceiver(foregroundReceiver)
        isActive = false
        super.onDestroy()
    }

    /**
     * Handles logout, deep link, notification and player intents
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of the activity's intent return this new one.
        setIntent(intent)

        when {
            // Logout takes precedence: a logout intent that carries data never reaches the data
            // branch. The notification check below is separate and runs for every intent.
            isUserLogoutIntent(intent) -> {
                // A logout intent carries a LoginError under this key, or an empty string for a
                // plain logout, which reads as the generic error.
                val error: DeactivateUserIntent.LoginError =
                    intent.getSerializableExtra("deactivate_user_intent_error") as? DeactivateUserIntent.LoginError
                        ?: DeactivateUserIntent.LoginError.GENERIC_ERROR
                // The error is turned into its message resource, which is logged as a recorded
                // exception and then passed to the logout.
                val message = getString(DeactivateUserIntent.getErrorMessageRes(error))
                Logger.recordException(Throwable(message))
                mainViewModel.userLogout(message)
            }
            intent.dataString != null -> {
                // The branch condition has just checked that dataString is non-null.
                mainViewModel.onNewIntent(intent.dataString!!)
            }
        }

        // A notification intent returns early, so it neither opens the player nor reaches
        // handleDeepLink.
        if (isNotificationIntent(intent)) {
            handleNotificationIntent(intent)
            return
        }
        // Example: the action "action_user_open_player" contains no "notification", so the mini
        // player click runs and the deep link attempt still follows.
        if (isOpenPlayerIntent(intent)) {
            mediaPlayerViewModel.onMiniPlayerClick()
        }
        navController.handleDeepLink(intent)
    }

    private fun isOpenPlayerIntent(intent: Intent) = intent.action == "action_user_open_player"

    internal fun openChangePassword() {
        // The view model hears the navigation is complete as soon as the activity launches; the
        // result arrives later through onChangePasswordResult.
        changePasswordLauncher.launch(
            Intent(this, ChangePassActivity::class.java),
        )
        mainViewModel.navigationToChangePasswordCompleted()
    }

    internal fun showOnboarding() {
        // Wide screens show the onboarding as a dialog; narrow screens launch the activity flagged
        // as coming from login, with its result handled by onOnboardingResult.
        if (isWideScreen()) {
            with(OnboardingDialogFragment.newInstance(true)) {
                // showNow commits at once, so the dialog exists when the listener is attached; the
                // listener also hands the dismissal on to the fragment, which then removes itself.
                showNow(supportFragmentManager, OnboardingDialogFragment::class.simpleName)
                this.dialog?.setOnDismissListener {
                    onDismiss(it)
                    onOnboardingDismissed(it)
                }
            }
        } else {
            val intent = Intent(this, OnboardingActivity::class.java)
            intent.putExtra("bundle_is_from_login", true)
            onboardingLauncher.launch(intent)
        }
    }

    private fun onOnboardingDismissed(dialogInterface: DialogInterface) =
        mainViewModel.onOnboardingNavigationDone()

    /**
     * If the fragment created no dialog, the view model is told it was dismissed right away,
     * because no dismissal callback could ever fire.
     */
    internal fun showWhatsNew() {
        with(WhatsNewDialogFragment.newInstance()) {
            showNow(supportFragmentManager, WhatsNewDialogFragment::class.simpleName)
            val dialog = dialog
            if (dialog == null) {
                mainViewModel.onWhatsNewDismiss()
            } else {
                dialog.setOnDismissListener { onWhatsNewDismissed(it) }
            }
        }
    }

    private fun onWhatsNewDismissed(dialogInterface: DialogInterface) =
        mainViewModel.onWhatsNewDismiss()

    /**
     * Connects the media player and, with a screen reader, adjusts the accessibility of the navigation items
     */
    override fun onResume() {
        // The player connects first; then the recommend and rate counters resume, pending player
        // stats are sent, and the main view model resumes.
        super.onResume()
        mediaPlayerViewModel.connect()

        recommendViewModel.onResume()
        rateViewModel.onResume()

        mediaPlayerViewModel.sendForcePendingStats()
        mainViewModel.onResume()
        // With a screen reader on, the bottom bar items become not important for accessibility
        // after 100 ms and important again after 600 ms. On wide layouts there is no bottom bar,
        // so neither post runs.
        if (AppUtils.isScreenReaderEnabled(this)) {
            binding.bottomNavigation?.postDelayed(
                {
                    selectHomeTabDelayed()
                },
                100,
            )
            binding.bottomNavigation?.postDelayed(
                {
                    selectSearchTabDelayed()
                },
                600,
            )
        }
    }

    /**
     * Stops the media player view when main activity is stopped
     */
    override fun onStop() {
        // Stops the player view each time the activity leaves the foreground, not just when it is
        // destroyed.
        super.onStop()
        mediaPlayerViewModel.stopView()
    }

    /**
     * Refreshes the user photo on success and handles the introduction and record detail results
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK from any request code refreshes the user photo, before the request code is
        // even checked.
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            drawerViewModel.onUserPhotoChanged()
        }
        when (requestCode) {
            // Request code 12 closes the introduction whatever the result code.
            12 -> mainViewModel.onIntroductoryIsClosed()
            // Request code 17 with extras: for example, a RecordRssUI with recordId "a" and two
            // child records is placed in the bundle under the id key, the child array key and the
            // rss key, then the record graph is opened. With no extras nothing is navigated; a
            // missing parcel puts a null id.
            17 -> {
                if (data?.extras != null) {
                    val bundle = Bundle()
                    val recordRss = data.getParcelableExtra<RecordRssUI>("ARG_RECORD")
                    bundle.putString("bundle_record_id", recordRss?.recordId)
                    if (recordRss?.records != null) {
                        bundle.putParcelableArray(
                            "bundle_record_rss_child",
                            recordRss.records?.toTypedArray(),
                        )
                    }
                    bundle.putParcelable("bundle_record_rss", recordRss)
                    navController.navigate(R.id.action_global_record_nav_graph, bundle)
                }
            }
        }
    }

    /**
     * The mini player connects only when a screen reader is on and the session reports a logged-in
     * status; a null status counts as logged out.
     */
    private fun connectMiniPlayerIfNeeded() {
        if (AppUtils.isScreenReaderEnabled(this)) {
            if (sessionManager.getStatus()?.isLogged() == true) {
                sessionManager.connectMiniPlayer()
            }
        }
    }

    /**
     * commitNow removes the fragment synchronously; if no fragment carries the tag, nothing
     * happens.
     */
    internal fun dismissMiniPlayer() {
        supportFragmentManager.findFragmentByTag("MINI_PLAYER")?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commitNowAllowingStateLoss()
        }
    }

    private fun notifyAppOpened() {
        recommendViewModel.onAppOpen()
        rateViewModel.onAppOpen()
    }

    /**
     * Closing a record returns to the bookshelf tab through the same path as any other tab
     * selection.
     */
    override fun onRecordClosed() {
        selectBookshelfTab()
    }

    /**
     * isActive is a single process-wide flag that all instances share: it is set at the end of
     * onCreate and cleared in onDestroy.
     */
    companion object {
        private var isActive = false

        fun checkActive() = isActive
    }
}
