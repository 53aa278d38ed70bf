package velvitro.reader_kotlin.ui.splash.views

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseActivity
import app.network.CookieHelper
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.authentication.AuthenticationActivity
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Note that this activity is just a redirector proxy. It detects the intent and opens
 * [MainActivity] or [AuthenticationActivity], forwarding the intent's action and deep link data.
 */
class SplashActivity : BaseActivity() {
    companion object {
        fun getLogoutAction(): String {
            return logoutAction
        }

        private val logoutAction = "action_intent_logout"
    }

    private val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { state ->
                updateUI(state)
            }
        }

        // Keeps the launch screen visible while this activity redirects
        installSplashScreen()
            .setKeepOnScreenCondition { true }

        when {
            // A logout deep link goes to the main screen before any network or login check, so it
            // is never routed to authentication here.
            hasLogoutDeepLink() -> openMain()
            // With a network, a logout intent or a main screen not already active triggers the
            // full request, and the destination then comes from viewState.
            CookieHelper.isNetworkAvailable() && (
                isLogoutIntent() || !MainActivity.checkActive()
                ) -> viewModel.allRequest()
            // Without a network, or when the main screen is already active, the decision uses only
            // the local login state.
            viewModel.isUserLogged() -> openMain()
            else -> openAuthentication()
        }
    }

    /**
     * Whether this activity was opened from a logout deep link
     */
    private fun hasLogoutDeepLink(): Boolean {
        // Matches anywhere in the data string, so any scheme or host followed by "://logout"
        // counts.
        return intent?.dataString?.contains("://logout") ?: false
    }

    private fun updateUI(state: SplashViewModel.ViewState) {
        when (state) {
            is SplashViewModel.ViewState.NeedsLogin -> openAuthentication()
            is SplashViewModel.ViewState.LoggedIn -> openMain()
            is SplashViewModel.ViewState.LoggedOut -> {
                // Authentication opens only if the user is still not logged in locally; a
                // stored session whose client check failed or found the client disabled gets the
                // same error as the other client check.
                if (!viewModel.isUserLogged()) {
                    openAuthentication()
                } else {
                    showError(getString(R.string.LOGIN_ERROR_UNAVAILABLE_SERVICE))
                }
            }
            // A client that isn't enabled: the library service can't be used
            is SplashViewModel.ViewState.Error -> showError(getString(R.string.LOGIN_ERROR_UNAVAILABLE_SERVICE))
            else -> {}
        }
    }

    override fun onBackPressed() {
        // Below API 30, back is ignored unless this is the task root, so it cannot uncover a
        // screen beneath the redirector.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (isTaskRoot) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Turns off the exit animation so the redirect does not show a transition.
        overridePendingTransition(0, 0)
    }

    private fun isLogoutIntent(): Boolean = intent?.action == logoutAction

    private fun openAuthentication() {
        val openAuthentication = Intent(this@SplashActivity, AuthenticationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // The action is forwarded but the data is not; the deep link is handed to the view model
        // to be kept pending until after login.
        openAuthentication.action = intent.action
        if (intent.dataString != null) {
            viewModel.pendingDeepLinking(intent.dataString!!)
        }
        startActivity(openAuthentication)
        finish()
    }

    private fun openMain() {
        Intent(this@SplashActivity, MainActivity::class.java).apply {
            action = this@SplashActivity.intent.action
            data = this@SplashActivity.intent.data
            // Reorders an existing main screen to the front rather than stacking a second one.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }.also {
            // Starts the activity only if needed, then finishes so the splash never remains on the
            // back stack.
            startActivityIfNeeded(it, 0)
            finish()
        }
    }
}
