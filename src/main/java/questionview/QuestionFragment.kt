/*
 * Renders one onboarding question and its answer options from the stateQuestion flow of an
 * activity-scoped OnboardingViewModel. onViewCreated attaches the adapter, then collects state
 * while the view is at least STARTED. On each state it picks a layout manager once, submits the
 * top response list, fills the title and description, and anchors the list below whichever text is
 * showing. Item clicks go to viewModel.itemClick. On wide screens in edit mode, the back arrow
 * sends viewModel.clickClose.
 */
package questionview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setVisibleOrHiddenDefaulted
import app.library.model.FormQuestionDTO
import app.ui.binding.QuestionFragmentBinding
import util.AppUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.onboarding.viewmodel.OnboardingViewModel
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.adapter.QuestionListAdapter

class QuestionFragment : ScopeFragment() {
    private lateinit var binding: QuestionFragmentBinding
    private val adapter = QuestionListAdapter()

    /**
     * The view model is scoped to the hosting activity, so any fragment in that activity that
     * requests it the same way gets the same instance and state.
     */
    private val viewModel by viewModel<OnboardingViewModel>(ownerProducer = { requireActivity() })

    /**
     * isDouble true gives a row-direction flexbox so options wrap side by side; false gives a
     * plain vertical list.
     */
    private fun applyLayoutManager(isDouble: Boolean) {
        binding.rvResponses.layoutManager = if (isDouble) {
            FlexboxLayoutManager(requireContext(), FlexDirection.ROW).apply { flexDirection = FlexDirection.ROW }
        } else {
            LinearLayoutManager(requireContext())
        }
    }

    // Places the question title beside the back arrow in edit mode.
    private fun setupHeader() {
        binding.arrowBack.setVisibleOrHiddenDefaulted(true)
        binding.arrowBack.setOnClickListener(::onBackClicked)
        // Clears the title's start-to-parent constraint (-1 is ConstraintLayout's unset value),
        // centres the title vertically on the arrow and starts it at the arrow's end.
        val params = binding.tvQuestion.layoutParams as ConstraintLayout.LayoutParams
        with(params) {
            topToTop = binding.arrowBack.id
            bottomToBottom = binding.arrowBack.id
            startToEnd = binding.arrowBack.id
            startToStart = -1
            marginStart = AppUtils.pxFromDp(32)
            topMargin = 0
        }
        binding.tvQuestion.layoutParams = params
    }

    private fun onBackClicked(view: View) = viewModel.clickClose()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QuestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is read under the key that newInstance writes; a missing bundle or key counts
        // as false, so the header stays in its default layout.
        if (AppUtils.isWideScreen() && arguments?.getBoolean("IS_MODE_EDIT") == true) setupHeader()
        binding.rvResponses.adapter = adapter
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.stateQuestion.collect { state ->
                    if (binding.rvResponses.layoutManager == null) {
                        val isDouble = state.currentQuestions.multiple
                        applyLayoutManager(isDouble)
                    }

                    // peek reads the top of the response stack without removing it; an empty list
                    // is skipped, so the adapter keeps showing its previous items.
                    state.currentResponseStack.peek().formResponseDTOList.takeIf { it.isNotEmpty() }?.let {
                        adapter.submitList(
                            it,
                            state.currentQuestions.multiple
                        )
                    }

                    binding.tvQuestion.text = state.currentQuestions.title
                    binding.tvDescription.text = state.currentQuestions.description
                    binding.tvDescription.setVisibleOrHiddenDefaulted(
                        state.currentQuestions.description.trim().length > 0
                    )
                    // Depends on the visibility set just above: when the description is GONE the
                    // list hangs below the title, otherwise below the description.
                    val params = binding.rvResponses.layoutParams as ConstraintLayout.LayoutParams
                    val view =
                        if (binding.tvDescription.visibility == View.GONE) binding.tvQuestion
                        else binding.tvDescription
                    params.topToBottom = view.id
                    binding.rvResponses.layoutParams = params
                }
            }
        }
        adapter.setOnClick(viewModel::itemClick)
    }

    companion object {
        private const val ARG_QUESTION = "ARG_QUESTION"
        fun newInstance(
            questionDTO: FormQuestionDTO, isEditMode: Boolean
        ): QuestionFragment {
            val fragment = QuestionFragment()
            val args = Bundle()
            args.putSerializable(ARG_QUESTION, questionDTO)
            // This literal key must match the one read in onViewCreated, or edit mode is never
            // detected.
            args.putBoolean("IS_MODE_EDIT", isEditMode)
            fragment.arguments = args
            return fragment
        }
    }
}
