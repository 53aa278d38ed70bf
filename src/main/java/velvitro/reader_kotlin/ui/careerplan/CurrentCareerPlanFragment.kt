/*
 * Shows the current career plan as a horizontal skill carousel with a dot indicator, with a detail
 * panel below it that holds levels, optional resources and a progress view for the selected skill.
 * onCreateView wires the adapters and click callbacks to the activity-scoped view model, then
 * collects two flows. careerPlanState drives the carousel, the title and the positions. skillState
 * drives the detail panel, its skeleton and the scroll offset. Page selections, level and record
 * clicks, scroll offsets and stop events all go back to the view model.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics3.AnalyticsTracker
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.CurrentCareerPlanBinding
import es.velvitro.digcomp.R
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lifecycle.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.preferences.hide
import app.preferences.show
import skills.LevelAdapter
import skills.RecordAdapter
import skills.SkillAdapter
import app.ui2.showErrorMessage
import util.AppUtils

class CurrentCareerPlanFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this state outlives the fragment's view, and the scroll offset
     * restored below is read from it.
     */
    private val viewModel: CareerPlanViewModel by activityViewModel()
    private val analytics : AnalyticsTracker by inject()
    /**
     * Passed with every page selection, and set to false the first time a skill detail arrives
     * without scrollToDetail; nothing in this class sets it back to true.
     */
    private var restoringScroll = true
    lateinit var binding: CurrentCareerPlanBinding

    // Lifts and fades pages away from the center; cards lose their elevation in night mode
    private fun transformPage(isNightMode:Boolean, page: View, position: Float) {
        val yOffset = 10
        val yOffsetPx = AppUtils.pxFromDp(yOffset)

        // At position 0 (centered) inverse is 1, giving translationY 0, alpha 1 and elevation
        // 1dp+4dp; at ±1 it is 0, giving a 10dp drop, alpha 0 and 1dp elevation. Farther pages
        // make inverse negative and sit lower still.
        val inverse = 1 - abs(position)
        page.translationY = yOffsetPx - inverse * yOffsetPx

        page.findViewById<View>(R.id.imageView4).alpha = inverse
        val cardView = page.findViewById<CardView>(R.id.cardView)
        cardView.elevation = if (isNightMode) 0f else AppUtils.pxFromDp(1) + inverse * AppUtils.pxFromDp(4)
    }

    private fun onMoreKnowledgeClicked(view: View) {
        // The view argument is not consulted; what opens is decided by the view model.
        viewModel.onOpenOptionalResources()
    }

    /**
     * All six current/future position views share one visibility, driven by showPositions in the
     * plan state.
     */
    private fun setPositionsVisible(visible:Boolean) {
        binding.run {
            currentPositionMarker.setVisibleOrHiddenDefaulted(visible)
            currentPositionLabel.setVisibleOrHiddenDefaulted(visible)
            currentPosition.setVisibleOrHiddenDefaulted(visible)
            futurePositionMarker.setVisibleOrHiddenDefaulted(visible)
            futurePositionLabel.setVisibleOrHiddenDefaulted(visible)
            futurePosition.setVisibleOrHiddenDefaulted(visible)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CurrentCareerPlanBinding.inflate(inflater)
        // Night mode is read once here and captured by the page transformer, so it holds for the
        // life of this view.
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isNightMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES

        binding.viewPager.apply {

            // With clipping off, the neighbouring pages peeking into the padding and pages
            // translated by the transformer are still drawn.
            clipChildren = false
            clipToPadding = false
            // Keeps up to three pages on each side laid out so the peeking neighbours are already
            // rendered.
            offscreenPageLimit = 3

            // ViewPager2 hosts its pages in an internal RecyclerView at child 0; padding it is
            // what lets neighbours show.
            val recyclerView = (getChildAt(0) as RecyclerView)

            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val itemWidth = AppUtils.pxFromDp(175)
            // Centers a 175dp page. For example, a 1080px screen at density 2.625 gives a 459px
            // item and (1080-459)/2 = 310px padding per side. Width comes from the system display,
            // not from the container.
            val horizontalPadding = (screenWidth - itemWidth) / 2

            // The 10dp bottom padding matches the largest downward offset the transformer applies
            // to side pages.
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, AppUtils.pxFromDp(10))
            recyclerView.clipToPadding = false
            recyclerView.layoutManager?.isItemPrefetchEnabled = true
            val compositePageTransformer = CompositePageTransformer()
            compositePageTransformer.addTransformer { page, position ->
                transformPage(isNightMode, page, position)
            }
            setPageTransformer(compositePageTransformer)
        }

        val skillsAdapter = SkillAdapter().apply {
            // Saved scroll state is restored only once the adapter has items, because the data
            // arrives later from the flows.
            stateRestorationPolicy = PREVENT_WHEN_EMPTY
        }

        // Seven dots are a placeholder until the first plan emission replaces the count with the
        // real number of skills.
        binding.dotIndicator.items = 7
        binding.dotIndicator.selected = 0
        // Tapping a card only moves the pager; the selection is then reported through
        // onPageSelected.
        skillsAdapter.onSkillClick = {
            binding.viewPager.currentItem = it
        }
        binding.viewPager.adapter = skillsAdapter
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Also fires for the programmatic jump made by the plan collector, so that jump
            // reaches the view model and analytics too.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.dotIndicator.selected = position
                viewModel.onSkillSelected(position, restoringScroll)
                analytics.trackEvent("EVENT_CAREER_PLANS_LEVELS")
            }
        })

        val levelsAdapter = LevelAdapter().apply {
            stateRestorationPolicy = PREVENT_WHEN_EMPTY
        }
        binding.skillDetailView.levels.layoutManager = LinearLayoutManager(context)
        binding.skillDetailView.levels.adapter = levelsAdapter
        levelsAdapter.onLevelClick = { viewModel.onLevelSelected(level = it) }

        binding.skillDetailView.moreKnowledge.setOnClickListener { onMoreKnowledgeClicked(it) }
        val recordsAdapter = RecordAdapter().apply {
            stateRestorationPolicy = PREVENT_WHEN_EMPTY
        }
        recordsAdapter.onRecordClick = { viewModel.onRecordSelected(it) }
        binding.skillDetailView.records.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.skillDetailView.records.adapter = recordsAdapter

        // Clears the progress view so nothing stale shows before the first skill state with
        // showDetail arrives.
        binding.skillDetailView.skillProgress.text = ""
        binding.skillDetailView.skillProgress.percentage = 0f

        // Each collector runs only while the fragment's view is at least started and pauses when
        // it stops.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.careerPlanState
                .collect {
                    // A null plan leaves the carousel, title and positions as they were.
                    it.currentCareerPlan?.let {
                        skillsAdapter.skills = it.skills
                        binding.title.text = it.name
                        binding.currentPosition.text = it.actualPosition
                        binding.futurePosition.text = it.futurePosition
                        binding.dotIndicator.items = it.skills.size
                    }
                    if (it.error) {
                        // A null or empty message falls back to the generic error string; the view
                        // model is told afterwards that it was shown.
                        showErrorMessage(
                            requireContext(),
                            if (it.errorMessage.isNullOrEmpty()) getString(R.string.REUSABLE_KEY_GENERIC_ERROR) else it.errorMessage!!
                        )
                        viewModel.onErrorShown()
                    }
                    // Jumps without animation, and only when the index differs, so a matching
                    // state does not reselect the page.
                    if (it.selectedSkillIndex != binding.viewPager.currentItem) binding.viewPager.setCurrentItem(
                        it.selectedSkillIndex,
                        false
                    )
                    setPositionsVisible(it.showPositions)
                }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.skillState.collect {
                // Keeps the whole emission, because the inner let shadows it with the skill
                // detail.
                val state = it
                it.skillDetail?.let {
                    levelsAdapter.setLevels(it.levels)
                    recordsAdapter.setRecords(it.resourcesOptional)
                    binding.skillDetailView.skillDetailTitle.text = it.name

                    binding.skillDetailView.moreKnowledge.setVisibleOrHiddenDefaulted(!it.resourcesOptional.isNullOrEmpty())
                    binding.skillDetailView.records.setVisibleOrHiddenDefaulted(!it.resourcesOptional.isNullOrEmpty())

                    // Both branches launch child coroutines of this collector, so they are
                    // cancelled with it when the view stops.
                    if (state.scrollToDetail)
                        launch {
                            // Waits 300ms, then animates over 400ms until the top of the detail
                            // host reaches the top of the scroll view.
                            delay(300)
                            binding.scrollView.smoothScrollTo(
                                0,
                                binding.nestedScrollableHost.top,
                                400
                            )
                        }
                    else
                        launch {
                            // The short delay lets the new detail lay out before the offset saved
                            // in the view model is reapplied and then reset.
                            restoringScroll = false
                            delay(50)
                            binding.scrollView.scrollY = viewModel.scrollState.value
                            viewModel.resetScroll()
                        }
                }
                // Checked even when skillDetail is null. A completed skill hides its title,
                // progress and levels.
                if (it.isCompleted) {
                    binding.skillDetailView.skillDetailTitle.hide()
                    binding.skillDetailView.skillProgress.hide()
                    binding.skillDetailView.levels.hide()
                } else {
                    binding.skillDetailView.skillDetailTitle.show()
                    binding.skillDetailView.skillProgress.show()
                    binding.skillDetailView.levels.show()
                }

                // Without showDetail the rest is skipped for this emission: progress, errors and
                // the skeleton switch.
                if (!it.showDetail) return@collect
                binding.skillDetailView.skillProgress.text = it.levelInProgress
                binding.skillDetailView.skillProgress.percentage = it.percentage.toFloat()
                binding.skillDetailView.skillProgress.divisions = it.divisions

                if (it.error) {
                    showErrorMessage(
                        requireContext(),
                        it.errorMessage ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    )
                    viewModel.onErrorShown()
                }
                // The skeleton replaces the detail panel only while loading a skill that is not
                // completed.
                if (it.loading && !it.isCompleted) {
                    binding.skillDetailView.root.visibility = View.GONE
                    binding.skillDetailSkeleton.root.visibility = View.VISIBLE
                    binding.skillDetailSkeleton.skeleton.showSkeleton()
                } else {
                    binding.skillDetailView.root.visibility = View.VISIBLE
                    binding.skillDetailSkeleton.root.visibility = View.GONE
                }

            }
        }
        // Called after both collectors are launched; they start collecting once the view lifecycle
        // reaches started.
        viewModel.onEnterCurrentCareerPlanScreen()
        // Each vertical offset goes to the view model, which is the source of the offset restored
        // by the skill collector.
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            }
        )
        return binding.root
    }

    override fun onStop() {
        // The view model is notified before the base class handles the stop.
        viewModel.onStopCurrentPlanView()
        super.onStop()
    }

    private fun onScrollChanged(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // Only the vertical offset is kept; the horizontal and previous values are ignored.
        viewModel.onScrollChanged(scrollY)
    }

}
