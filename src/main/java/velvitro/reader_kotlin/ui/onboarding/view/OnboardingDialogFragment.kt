/*
 * Shows the onboarding flow inside a fixed-size dialog. newInstance stores the login flag and
 * question id as arguments. On first creation, onCreateView copies them into an
 * OnboardingContentFragment placed in the inflated container. onViewCreated then watches the
 * activity-scoped view model, dismissing the dialog when the state reports finish and updating
 * cancelability from isMandatory.
 */
package velvitro.reader_kotlin.ui.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.onboarding.viewmodel.OnboardingViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.preferences.pxFromDp

class OnboardingDialogFragment : DialogFragment() {
    /**
     * Scoped to the host activity rather than this fragment, so the state observed here outlives
     * the dialog and is the instance other activity-scoped consumers see.
     */
    private val viewModel: OnboardingViewModel by activityViewModel()

    companion object {
        fun newInstance(
            isFromLogin: Boolean,
            questionId: Int? = 0
        ) = OnboardingDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("bundle_is_from_login", isFromLogin)
                // A null questionId is stored as 0, so readers cannot tell "no question" apart
                // from an explicit 0.
                putInt("bundle_question_id", questionId ?: 0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.content_main, container, false)
        // Only on first creation: after recreation the child fragment manager restores the content
        // fragment itself, and replacing it again would discard its restored state.
        if (savedInstanceState == null) {
            val isFromLogin = arguments?.getBoolean("bundle_is_from_login") ?: false
            val bundleQuestionId = arguments?.getInt("bundle_question_id") ?: 0
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.view_container,
                    OnboardingContentFragment.newInstance(
                        isFromLogin = isFromLogin,
                        questionId = bundleQuestionId,
                    ),
                ).commit()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; 560 by 640 are passed through
        // pxFromDp before sizing the window.
        dialog?.window?.setLayout(560.pxFromDp(), 640.pxFromDp())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least STARTED and restarts on
            // each return to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    if (it.finish) {
                        dialog?.dismiss()
                    }
                    // Runs on every emission, so cancelability follows isMandatory each time it
                    // changes.
                    isCancelable = !viewModel.state.value.isMandatory
                }
            }
        }
    }
}
