/*
 * Hosts the onboarding content fragment on phones and closes itself when the view model's state
 * asks it to. The fragment gets the login flag and question id from the launching intent. The
 * activity only watches the state and turns its result flag into the activity result.
 */
package velvitro.reader_kotlin.ui.onboarding.view

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.userlists.BaseActivity
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.onboarding.viewmodel.OnboardingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Phone host of the onboarding questions (tablets show [OnboardingDialogFragment] instead). It
 * finishes with RESULT_OK when the questions were answered, RESULT_CANCELED when skipped or closed.
 */
class OnboardingActivity : BaseActivity() {
    private val viewModel: OnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would drop that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.view_container,
                    OnboardingContentFragment.newInstance(
                        isFromLogin = intent.getBooleanExtra("bundle_is_from_login", false),
                        questionId = intent.getIntExtra("bundle_question_id", 0),
                    ),
                ).commit()
        }
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and begins again each time it
            // starts.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    if (it.finish) {
                        setResult(if (it.resultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                        // Reported before finishing so the view model can clear the request;
                        // otherwise a restarted collection would act on the same finish state
                        // again.
                        viewModel.onFinished()
                        finish()
                    }
                }
            }
        }
    }
}
