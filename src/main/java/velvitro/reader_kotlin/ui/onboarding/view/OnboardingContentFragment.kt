/*
 * Shows the onboarding questionnaire: an intro panel, a pager of questions, a progress bar with
 * tick dots and the buttons that move between pages. Every click is forwarded to an
 * activity-scoped view model, and each state it emits is drawn into the views by one collector.
 * The binding and adapter are built in onCreateView and must exist before onViewCreated wires
 * listeners, starts collecting and only then calls init with the arguments. Layout tweaks depend
 * on wide-screen and tablet checks and on whether the screen was opened from login.
 */
package velvitro.reader_kotlin.ui.onboarding.view

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.common.setVisibleOrHiddenDefaulted
import app.preferences.stripDecimalPoint
import app.ui.binding.ContentOnboardingFragmentBinding
import app.ui2.showMessageResource
import app.userlists.BaseFragment
import app.preferences.isTablet
import util.AppUtils.isWideScreen
import app.preferences.pxFromDp
import com.warkiz.tickseekbar.TickSeekBar
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.onboarding.viewmodel.OnboardingViewModel
import ui.adapter.QuestionPagerAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class OnboardingContentFragment : BaseFragment() {

    companion object {

        /**
         * The argument keys written here are read back in onViewCreated and
         * applyCloseButtonLayout, so they must stay identical in all three places.
         */
        fun newInstance(isFromLogin: Boolean, questionId: Int): OnboardingContentFragment =
            OnboardingContentFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("bundle_is_from_login", isFromLogin)
                    putInt("bundle_question_id", questionId)
                }
            }
    }

    private lateinit var binding: ContentOnboardingFragmentBinding
    /**
     * Created in onCreateView; state updates reach the pages only through this adapter, which is
     * why calls on it are null-safe.
     */
    private var adapter: QuestionPagerAdapter? = null
    /**
     * Scoped to the hosting activity, so the same view model instance and its state outlive a
     * recreated view of this fragment.
     */
    private val viewModel: OnboardingViewModel by activityViewModel()
    private val drawables = StateListDrawable()
    private var introIsShown = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        adapter = QuestionPagerAdapter(this@OnboardingContentFragment)
        binding = ContentOnboardingFragmentBinding.inflate(inflater, container, false)
        with(binding) {
            questionsPager.adapter = adapter
            // User swiping is turned off later, so this fires when the collector sets currentItem;
            // the view model is told which page is now shown.
            questionsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.onPageChanged(position)
                }
            })
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wide screen is checked first, so a wide-screen tablet gets only the close-button layout
        // and never the intro layout.
        if (isWideScreen()) {
            applyCloseButtonLayout()
        } else if (requireContext().isTablet()) {
            applyIntroLayout()
        }

        // Missing arguments count as coming from login.
        val isFromLogin = arguments?.getBoolean("bundle_is_from_login") ?: true
        // Only a wide screen opened outside login gets the toolbar, 56dp side margins on the
        // questions and results shown by the adapter.
        if (isWideScreen() && !isFromLogin) {
            (requireActivity() as AppCompatActivity).setSupportActionBar((binding.appBar.toolbar))
            binding.appBar.appBar.setVisibleOrHiddenDefaulted(true)
            // Inside this branch isWideScreen() is true, so the second argument is always false
            // here.
            setTitle(getString(R.string.LEARNING_PROFILE_TITLE), !isWideScreen())
            (binding.questionsContainer.layoutParams as ViewGroup.MarginLayoutParams).also { params ->
                params.marginStart = 56.pxFromDp()
                params.marginEnd = 56.pxFromDp()
            }.let { binding.questionsContainer.layoutParams = it }
            adapter?.setShowResults(true)
        } else {
            binding.appBar.appBar.setVisibleOrHiddenDefaulted(false)
            setFooterColor(ContextCompat.getColor(requireContext(), R.color.color_02))
        }

        // A StateListDrawable uses the first matching state, so the selected entry must come
        // before the empty set, which matches every state.
        drawables.addState(
            intArrayOf(android.R.attr.state_selected),
            ContextCompat.getDrawable(requireContext(), R.drawable.indicator_dot_selected)
        )
        drawables.addState(
            intArrayOf(),
            ContextCompat.getDrawable(requireContext(), R.drawable.indicator_dot_unselected)
        )
        // Lets a long intro message scroll inside its own bounds.
        binding.messageText.movementMethod = ScrollingMovementMethod()
        with(binding) {
            // Close and later act the same: both call clickClose.
            closeButton.setOnClickListener {
                viewModel.clickClose()
            }
            laterButton.setOnClickListener {
                viewModel.clickClose()
            }
            saveButton.setOnClickListener {
                viewModel.confirmResponses()
            }
            returnText.setOnClickListener {
                viewModel.clickReturn()
            }
            continueText.setOnClickListener {
                viewModel.clickContinue()
            }
            startButton.setOnClickListener {
                viewModel.clickStart()
            }
            notShowAgainText.setOnClickListener {
                viewModel.skipOnboarding()
            }
        }

        // repeatOnLifecycle on the view lifecycle stops collecting when the view stops and
        // restarts at STARTED, so every restart redraws from the latest state.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    // Nothing shows these views again when isMandatory is false, so once hidden
                    // they stay hidden for this view.
                    if (it.isMandatory) {
                        binding.closeButton.setVisibleOrHiddenDefaulted(false)
                        binding.notShowAgainText.setVisibleOrHiddenDefaulted(false)
                        binding.laterButton.setVisibleOrHiddenDefaulted(false)
                        introIsShown = false
                    }

                    // Only wide screens pop this destination themselves, after the view model is
                    // told that finishing was handled.
                    if (it.finish && isWideScreen()) {
                        viewModel.onFinished()
                        findNavController().navigateUp()
                    }

                    if (it.onboardingQuestions.isNotEmpty()) {
                        // Integer division happens before the float conversion: page 2 of 5 gives
                        // 2*100/5 = 40, page 1 of 3 gives 33.
                        binding.progressSeekBar.setProgress(
                            (it.currentPage * 100 / it.onboardingQuestions.size).toFloat()
                        )
                    }

                    binding.loadingIndicator.setVisibleOrHiddenDefaulted(it.showLoading)
                    adapter?.setQuestions(it.onboardingQuestions)
                    // When the view model's page differs from the pager's, the question at that
                    // page is passed to updateQuestions before the pager moves below; getOrNull
                    // skips the page whose index equals the list size.
                    if (it.onboardingQuestions.isNotEmpty() &&
                            it.currentPage != binding.questionsPager.currentItem) {
                        it.onboardingQuestions.getOrNull(it.currentPage)?.run {
                            viewModel.updateQuestions(this)
                        }
                    }

                    // Read after setQuestions so the tick count matches the questions just given
                    // to the adapter.
                    binding.progressSeekBar.tickCount = adapter?.itemCount ?: 0
                    binding.questionsPager.currentItem = it.currentPage
                    binding.userText.text =
                        getString(R.string.ONBOARDING_DEAR_USER, it.userName)
                    // Shown 1-based and padded to two digits: page 0 shows "01"; the total counts
                    // one page beyond the questions, so 9 questions show "10".
                    binding.currentPageText.text =
                        (it.currentPage + 1).toString().stripDecimalPoint().padStart(2, '0')
                    binding.totalPagesText.text =
                        (it.onboardingQuestions.size + 1).toString().stripDecimalPoint().padStart(2, '0')
                    binding.questionsContainer.setVisibleOrHiddenDefaulted(it.showQuestions)
                    // A disabled continue state dims save and continue to 24% and blocks clicks;
                    // continue is visible exactly when save is hidden.
                    binding.saveButton.alpha = if (it.enableContinue) 1f else 0.24f
                    binding.saveButton.isEnabled = it.enableContinue
                    binding.saveButton.setVisibleOrHiddenDefaulted(it.showSave)
                    binding.returnText.setVisibleOrHiddenDefaulted(it.showReturn)
                    binding.continueText.alpha = if (it.enableContinue) {
                        1f
                    } else 0.24f
                    binding.continueText.isEnabled = it.enableContinue
                    binding.continueText.setVisibleOrHiddenDefaulted(!it.showSave)
                    // Question pages use their own color; the intro and the last page use the screen's base color
                    val color = if (!it.showIntro && it.currentPage != it.onboardingQuestions.size) {
                        R.color.color_43
                    } else if (isWideScreen()) {
                        R.color.color_03
                    } else R.color.color_02
                    setHeaderColor(ContextCompat.getColor(requireContext(), color))
                    setFooterColor(ContextCompat.getColor(requireContext(), color))
                    // The dots are recolored on every emission so they match the background chosen
                    // for the page.
                    applyDotDrawables(binding.progressSeekBar, color)

                    binding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), color))

                    binding.introLayout.setVisibleOrHiddenDefaulted(it.showIntro)
                    binding.pageCounterLayout.setVisibleOrHiddenDefaulted(!it.showIntro)
                    binding.progressSeekBar.setVisibleOrHiddenDefaulted(!it.showIntro)
                    // Edit mode hides the header and puts the questions full width under the close
                    // button; collapseQuestionsWidth resets only the width, not the top anchor or
                    // margin.
                    if (it.isModeEdit) {
                        binding.headerLayout.setVisibleOrHiddenDefaulted(false)
                        expandQuestionsWidth()
                    } else {
                        binding.headerLayout.setVisibleOrHiddenDefaulted(true)
                        if (isWideScreen()) {
                            collapseQuestionsWidth()
                        }
                    }
                    // The message's callback clears the error so the next emission does not show
                    // it again.
                    if (it.error) {
                        showMessageResource(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR) {
                            viewModel.dismissError()
                        }
                    }
                }
            }
        }
        // Pages change only through view model state, never by swiping.
        binding.questionsPager.setUserInputEnabled(false)
        // Called after the collector is launched; uses the same keys and defaults, with question
        // id 0 when no arguments are given.
        viewModel.init(
            arguments?.getBoolean("bundle_is_from_login") ?: true,
            arguments?.getInt("bundle_question_id") ?: 0)
    }

    /**
     * Runs only on wide screens; outside login the close button is hidden, otherwise it moves from
     * the start side to the end of the parent.
     */
    private fun applyCloseButtonLayout() {
        val isFromLogin = arguments?.getBoolean("bundle_is_from_login") ?: true
        if (!isFromLogin) {
            binding.closeButton.setVisibleOrHiddenDefaulted(false)
        } else {
            // Anchor the close button to the end of the parent
            (binding.closeButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }.let { binding.closeButton.layoutParams = it }
        }
    }

    /**
     * MATCH_CONSTRAINT lets the container's constraints decide its width; reassigning layoutParams
     * triggers a new layout pass.
     */
    private fun collapseQuestionsWidth() {
        (binding.questionsContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }.let { binding.questionsContainer.layoutParams = it }
    }

    /**
     * Anchors the container below the close button with a 16dp gap and fills the parent width.
     */
    private fun expandQuestionsWidth() {
        (binding.questionsContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToBottom = binding.closeButton.id
            topMargin = 16.pxFromDp()
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
        }.let { binding.questionsContainer.layoutParams = it }
    }

    /**
     * Used on tablets that are not wide screens: the message wraps its text, clIntro is pinned to
     * the top with no bottom constraint, and btStart sits 92dp below tvMessage and 16dp above
     * btLater.
     */
    private fun applyIntroLayout() {
        binding.messageText.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        ConstraintSet().apply {
            // The set starts from the layout's current constraints, so only the anchors changed
            // below differ when it is applied.
            clone(binding.introLayout)
            setConstraintAnchor(this, R.id.clIntro, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            clear(R.id.clIntro, ConstraintSet.BOTTOM)
            clear(R.id.btStart, ConstraintSet.BOTTOM)
            setConstraintConnection(this, R.id.btStart, ConstraintSet.TOP, R.id.tvMessage, ConstraintSet.BOTTOM, 92.pxFromDp())
            setConstraintConnection(this, R.id.btStart, ConstraintSet.BOTTOM, R.id.btLater, ConstraintSet.TOP, 16.pxFromDp())
        }.also {
            // The intro container itself wraps its content and loses its top margin before the
            // edited constraints are applied to its children.
            with (binding.introLayout) {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    topMargin = 0
                }.let {params -> layoutParams = params}

            }
            it.applyTo(binding.introLayout)
        }
    }

    /**
     * Selected and unselected dots get the same color, so they differ only in the shape of their
     * drawables; the thumb reuses the selected drawable instance.
     */
    private fun applyDotDrawables(view: TickSeekBar, color: Int) {
        val selectedDrawable = (ContextCompat.getDrawable(requireContext(), R.drawable.indicator_dot_selected) as GradientDrawable)
        val unselectedDrawable = (ContextCompat.getDrawable(requireContext(), R.drawable.indicator_dot_unselected) as GradientDrawable)
        selectedDrawable.setColor(ContextCompat.getColor(requireContext(), color))
        unselectedDrawable.setColor(ContextCompat.getColor(requireContext(), color))
        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            addState(intArrayOf(), unselectedDrawable)
        }.let {
            view.tickMarksDrawable = it
            view.thumbDrawable = selectedDrawable
        }
    }

    /**
     * Clears the existing anchor first, then connects with no margin.
     */
    private fun setConstraintAnchor(
        set: ConstraintSet, id: Int, anchor: Int, connectedId: Int, connectedAnchor: Int
    ) {
        set.clear(id, anchor)
        set.connect(id, anchor, connectedId, connectedAnchor)
    }

    /**
     * Adds the connection without clearing first; the margin is in pixels, converted from dp by
     * the callers.
     */
    private fun setConstraintConnection(
        set: ConstraintSet, id: Int, anchor: Int, connectedId: Int, connectedAnchor: Int, margin: Int
    ) {
        set.connect(id, anchor, connectedId, connectedAnchor, margin)
    }
}
