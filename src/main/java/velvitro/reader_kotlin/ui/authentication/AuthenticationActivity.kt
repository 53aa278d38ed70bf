/*
 * Runs the sign-in screen. It starts with LoginFragment in the container and then acts on each
 * navigation state that LoginViewModel emits: it swaps fragments, starts other activities, opens
 * pages in a browser custom tab, or launches Google sign-in. It also watches root-status events
 * from the login view model and update states from UpdateAppViewModel, which lead to dialogs,
 * in-app update flows or a snackbar. Navigation and update states are collected only while the
 * activity is at least STARTED. After acting, most destinations call onNavigationDone; MAIN and
 * CLOSE_APP finish the activity instead. URIs that arrive through onNewIntent are handed to
 * externalLogin.
 */
package velvitro.reader_kotlin.ui.authentication

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics3.AnalyticsTracker
import app.userlists.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import app.common.Event
import app.config.AppIntroPageConf
import app.config.AppConfiguration
import device.DeactivateDeviceDialog
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import app.links.PublicPage
import app.crashreport.Logger
import app.share.MainActivityLauncher
import app.library.model.RootStatus
import velvitro.reader.information.view.intent.InformationIntent
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent
import velvitro.reader.signUp.view.intents.SignUpIntent
import velvitro.reader_kotlin.ui.about.AboutFragment
import velvitro.reader_kotlin.ui.authentication.login.GuestLoginFragment
import velvitro.reader_kotlin.ui.authentication.login.LoginDestination
import velvitro.reader_kotlin.ui.authentication.login.LoginFragment
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.authentication.login.SelectLibraryFragment
import velvitro.reader_kotlin.ui.changepassword.views.ChangePasswordFragment
import velvitro.reader_kotlin.ui.introduction.view.IntroductionActivity
import velvitro.reader_kotlin.ui.update.viewModels.UpdateAppViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.error.ClosedScopeException
import password.ForgotPasswordIntent
import app.security.PasswordProvider
import app.ui2.showAlertDialog
import util.AppUtils
import utils.showRootedDeviceDialog
import utils.showUpdateSnackbar
import zendesk.chat.Chat

class AuthenticationActivity : BaseActivity() {

    private val loginViewModel: LoginViewModel by viewModel()
    private val updateAppViewModel: UpdateAppViewModel by viewModel()

    /**
     * Set to true when a custom tabs service connects in openCustomTab and back to false when it
     * disconnects.
     */
    private var customTabBound = false
    /**
     * Stays null unless the hasOauthLoginWithGoogle resource flag is true, so LOGIN_WITH_GOOGLE
     * launches nothing in builds without that flag.
     */
    private var googleSignInLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Registered as a property initializer, so it runs during construction, before the activity
     * reaches STARTED as the Activity Result API requires. Both flexible and immediate update
     * flows report back through this launcher to handleUpdateResult.
     */
    private val updateLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ::handleUpdateResult
        )

    /**
     * Root status comes from LiveData bound to this activity's lifecycle. The update flow is
     * collected in a coroutine that is cancelled when the activity stops and restarted on each
     * return to STARTED.
     */
    private fun observeEvents() {
        loginViewModel.rootStatusEvent.observe(this) { event: Event<RootStatus> ->
            onRootStatusChanged(event)
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateAppViewModel.updateState.collect {
                    handleUpdateState(it)
                }
            }
        }
    }

    private fun onRootStatusChanged(event: Event<RootStatus>) {
        // Acts only when getContentIfNotHandled returns content; a null result skips logging,
        // tracking and the dialog.
        event.getContentIfNotHandled()?.let { rootStatus: RootStatus ->
            val updateManager by inject<AnalyticsTracker>()
            Logger.logDeviceRooted(rootStatus)
            updateManager.trackRootStatus(rootStatus)
            // Every status is logged and tracked, but only a status other than NOT_ROOTED shows
            // the rooted-device dialog.
            if (rootStatus != RootStatus.NOT_ROOTED) {
                // If the Koin scope is already closed when the dialog is built, the exception is
                // swallowed and no dialog is shown.
                try {
                    showRootedDeviceDialog(this@AuthenticationActivity)
                } catch (e: ClosedScopeException) {
                }
            }
        }
    }

    private fun handleUpdateState(state: UpdateAppViewModel.UpdateState) {
        // The unsupported-version, update-completed and normal states are compared by equality.
        // UpdateAvailableState is matched by type because it carries the update info and type.
        if (state == UpdateAppViewModel.UpdateState.NotifyUnsupportedVersionState) {
            val ok = getString(R.string.REUSABLE_KEY_ACCEPT)
            val message = getString(R.string.ERROR_UNSUPPORTED_ANDROID_VERSION)
            showAlertDialog(
                this,
                false,
                ok,
                message,
            )
        } else if (state is UpdateAppViewModel.UpdateState.UpdateAvailableState) {
            // Update types other than FLEXIBLE and IMMEDIATE start no flow.
            when (state.updateType) {
                UpdateAppViewModel.UpdateType.FLEXIBLE ->
                    updateAppViewModel.onStartAppUpdateFlexible(
                        state.appUpdateInfo,
                        updateLauncher
                    )

                UpdateAppViewModel.UpdateType.IMMEDIATE ->
                    updateAppViewModel.onStartAppUpdateImmediate(
                        state.appUpdateInfo,
                        updateLauncher
                    )

                else -> Unit
            }
        } else if (state == UpdateAppViewModel.UpdateState.NotifyUpdateCompletedState) {
            // The snackbar's action calls onCompleteUpdate on the view model.
            showUpdateSnackbar(this) {
                updateAppViewModel.onCompleteUpdate()
            }
        } else if (state == UpdateAppViewModel.UpdateState.NormalState) {
            // Unknown state
        }
    }

    /**
     * Tries Chrome first and Firefox second; in either case the page opens only after that
     * browser's custom tabs service connects. If neither is enabled, it builds a plain custom tab
     * with no session. When no activity can handle that tab, it falls back to
     * OpenExternalBrowserIntent.
     */
    private fun openInBrowser(url: String) {
        if (AppUtils.isPackageEnabled("com.android.chrome", baseContext)) {
            openCustomTab(url, "com.android.chrome")
        } else if (AppUtils.isPackageEnabled("org.mozilla.firefox", baseContext)) {
            openCustomTab(url, "org.mozilla.firefox")
        } else {
            try {
                AppUtils.createCustomTabBuilder(baseContext, null).build()
                    .launchUrl(this@AuthenticationActivity, Uri.parse(url))
            } catch (e: ActivityNotFoundException) {
                OpenExternalBrowserIntent(url).openInBrowser()
            }
        }
    }

    private fun registerGoogleSignIn() {
        if (resources.getBoolean(R.bool.hasOauthLoginWithGoogle)) {
            googleSignInLauncher =
                registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
                    ::handleGoogleSignInResult
                )
        }
    }

    private fun handleGoogleSignInResult(result: ActivityResult) {
        // Any result code other than RESULT_OK, including a user cancel, shows the generic error
        // and never reaches the view model.
        if (result.resultCode == Activity.RESULT_OK) {
            val task: Task<GoogleSignInAccount>? =
                GoogleSignIn.getSignedInAccountFromIntent(result.data)
            loginViewModel.handleSignInGoogle(task!!)
        } else {
            showError(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
        }
    }

    /**
     * Binding is asynchronous, so the launch happens inside the connection callback rather than
     * when this method returns.
     */
    private fun openCustomTab(url: String, packageName: String) {
        CustomTabsClient.bindCustomTabsService(this,
            packageName,
            object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(
                    componentName: ComponentName,
                    client: CustomTabsClient
                ) {
                    customTabBound = true
                    // warmup and mayLaunchUrl let the bound browser get ready for this URL before
                    // the tab is launched with the same session.
                    client.warmup(0L)
                    val session = client.newSession(object : CustomTabsCallback() {})
                    session?.mayLaunchUrl(Uri.parse(url), null, null)
                    try {
                        AppUtils.createCustomTabBuilder(baseContext, session)
                            .build().apply {
                                // Clearing the package stops the intent from being pinned to
                                // packageName, so the system picks which activity handles the URL.
                                intent.setPackage(null)
                                launchUrl(
                                    this@AuthenticationActivity,
                                    Uri.parse(url)
                                )
                            }
                    } catch (e: ActivityNotFoundException) {
                        OpenExternalBrowserIntent(url).openInBrowser()
                    }
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    customTabBound = false
                }
            })
    }

    /**
     * RESULT_OK is tracked as an accepted update and RESULT_CANCELED as a discarded one; any other
     * result code tracks nothing.
     */
    private fun handleUpdateResult(result: ActivityResult) {
        val updateManager by inject<AnalyticsTracker>()
        if (result.resultCode == Activity.RESULT_OK) {
            updateManager.trackEvent("EVENT_ACCEPT_UPDATE_APP")
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            updateManager.trackEvent("EVENT_DISCARD_UPDATE_APP")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        // savedInstanceState is null only on first creation. On recreation the fragment manager
        // restores the current fragment, and replacing it here would reset the flow to login.
        if (savedInstanceState == null) {
            Logger.setUserContext(baseContext)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, LoginFragment.newInstance())
                .commit()
        }
        // Must run in onCreate so that the Google launcher is registered before the activity
        // reaches STARTED.
        registerGoogleSignIn()
        observeEvents()
        // Collection stops when the activity stops and resumes on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loginViewModel.navigationState.collect {
                    handleNavigationEvent(it)
                }
            }
        }
    }

    private fun handleNavigationEvent(state: LoginViewModel.NavigationState) {
        when (state.navigation) {
            LoginDestination.SUPPORT_ZENDEKS -> {
                // The account key bytes are decoded with the platform default charset into the app
                // id, and Chat is initialised before openSupportChat receives state.data.
                val zendeskAppId = String(PasswordProvider.get(this).zendeskAccountKey)
                Chat.INSTANCE.init(
                    this@AuthenticationActivity,
                    zendeskAppId
                )
                AppUtils.openSupportChat(state.data, this)
                loginViewModel.onNavigationDone()
            }

            LoginDestination.ACCESSIBILITY -> {
                InformationIntent(this, PublicPage.ACCESSIBILITY).start()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.ACCESSIBILITY_CERTIFICATE -> {
                InformationIntent(this, PublicPage.ACCESSIBILITY_CERTIFICATE).start()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.EXTERNAL_SIGNUP -> {
                openInBrowser(state.data)
                loginViewModel.onNavigationDone()
            }

            LoginDestination.SIGN_UP -> {
                // Here state.extra must hold an AppConfiguration; any other type fails the cast
                // and throws.
                SignUpIntent(
                    this,
                    state.data,
                    state.extra as AppConfiguration
                ).start()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.EXTERNAL_LOGIN -> {
                openInBrowser(state.data)
                loginViewModel.onNavigationDone()
            }

            LoginDestination.LOGIN_WITH_GOOGLE -> {
                // state.extra must be the sign-in Intent. When the launcher is null, nothing
                // launches, but the navigation is still marked done.
                googleSignInLauncher?.launch(state.extra as Intent)
                loginViewModel.onNavigationDone()
            }

            LoginDestination.FORGOT_PASSWORD -> {
                ForgotPasswordIntent(this).start()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.MALFUNCTION -> {
                // The intro activity gets the page configuration from state.extra and a flag that
                // marks it as the malfunction page.
                Intent(this, IntroductionActivity::class.java).apply {
                    putExtra("APP_INTRO_PAGE_CONF", state.extra as AppIntroPageConf)
                    putExtra("IS_MALFUNCTION_PAGE", true)
                    startActivity(this)
                }
                loginViewModel.onNavigationDone()
            }

            LoginDestination.DEACTIVATE_DEVICE -> {
                DeactivateDeviceDialog().apply {
                    attach(this@AuthenticationActivity)
                    show()
                }
                loginViewModel.onNavigationDone()
            }

            // No onNavigationDone here, because the activity finishes right after the main
            // activity is launched.
            LoginDestination.MAIN -> {
                MainActivityLauncher(this).launchMainActivity()
                finish()
            }

            LoginDestination.GUEST_LOGIN -> {
                // Each fragment destination is added to the back stack, so pressing back returns
                // to the previous screen in the container.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, GuestLoginFragment.newInstance(false))
                    .addToBackStack("GUEST_LOGIN")
                    .commit()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.ABOUT -> {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, AboutFragment.newInstance())
                    .addToBackStack("about")
                    .commit()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.LIBRARIES -> {
                // LIBRARIES and LOGIN_OPTIONS show the same fragment class with a different Type
                // and use the same back stack name.
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.container,
                        SelectLibraryFragment.newInstance(SelectLibraryFragment.Companion.Type.LIBRARY)
                    )
                    .addToBackStack("libraries")
                    .commit()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.LOGIN_OPTIONS -> {
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.container,
                        SelectLibraryFragment.newInstance(SelectLibraryFragment.Companion.Type.LOGIN_OPTIONS)
                    )
                    .addToBackStack("libraries")
                    .commit()
                loginViewModel.onNavigationDone()
            }

            LoginDestination.CHANGE_PASS -> {
                // state.extra is cast to a nullable String, so a missing value is passed on as
                // null.
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.container, ChangePasswordFragment.newInstance(
                            true,
                            state.extra as String?
                        )
                    )
                    .addToBackStack("ChangePassword")
                    .commit()
                loginViewModel.onNavigationDone()
            }

            // Finishes without calling onNavigationDone, the same as MAIN.
            LoginDestination.CLOSE_APP -> {
                finish()
            }

            else -> Unit
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents that have an action are considered, and only a non-null data URI is passed
        // to externalLogin.
        if (intent != null && intent.action != null) {
            intent.data.toString()
            intent.data?.let { loginViewModel.externalLogin(it) }
        }
    }

    companion object
}
