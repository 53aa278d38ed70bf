/*
 * Shows the lessons of one level of one skill. onCreate reads the skill and level from the
 * arguments. The view then collects the activity-scoped CareerPlanViewModel's skillState while the
 * view is started, and each emission fills the adapter, the lesson count, the title and any error
 * message. onResume calls onEnterLessonList(skill) on every resume. Tapping a lesson logs an
 * analytics event and navigates to the record graph with that lesson's recordId.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import skills.LessonAdapter
import analytics3.AnalyticsTracker
import app.userlists.BaseFragment
import app.ui.binding.CareerPlanLessonListBinding
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import util.AppUtils

class CareerPlanLessonListFragment : BaseFragment() {
	private lateinit var binding: CareerPlanLessonListBinding
	/**
	 * Scoped to the activity, so other fragments of the same activity get this same view model
	 * instance.
	 */
	private val viewModel by activityViewModel<CareerPlanViewModel>()
	private val analyticsTracker by inject<AnalyticsTracker>()
	private var skill: Int = 0
	private var level: Int = 0


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// requireArguments throws if the fragment has no arguments; getInt returns 0 for a missing
		// key.
		skill = requireArguments().getInt("skill")
		level = requireArguments().getInt("level")
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		binding = CareerPlanLessonListBinding.inflate(inflater, container, false)

		val lessonSeparatorItemDecoration =
			DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
				// The !! throws if the separator drawable cannot be loaded.
				setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lesson_separator)!!)
			}

		val adapter = LessonAdapter().apply {
			onLessonClick = {
				analyticsTracker.track("EVENT_CAREER_PLANS_GO_TO_CONTENT")
				findNavController().navigate(
					CareerPlanLessonListFragmentDirections.actionToRecordNavGraph(it.recordId)
				)
			}
		}

		// Tied to the view lifecycle, so collection pauses below STARTED and ends when the view is
		// destroyed.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.skillState.collect {
				renderState(it, adapter)
			}
		}

		binding.lessonsRecyclerView.apply {
			this.adapter = adapter
			// Tablets show the lessons in a two-column grid without separators
			layoutManager =
				if (!AppUtils.isTablet()) LinearLayoutManager(
					requireContext(),
					LinearLayoutManager.VERTICAL,
					false
				) else GridLayoutManager(requireContext(), 2)

			// The separator is added only to the single-column list.
			if (!AppUtils.isTablet()) addItemDecoration(lessonSeparatorItemDecoration)
		}

		(requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)

		return binding.root
	}

	private fun renderState(state: CareerPlanViewModel.SkillState, adapter: LessonAdapter) {
		// A null skillDetail skips rendering; the error check below still runs.
		state.skillDetail?.run {
			// With no levels there is nothing to show, so the screen pops itself off the back
			// stack.
			if (levels.isEmpty()) {
				findNavController().popBackStack()
			} else {
				// level is used as a list index, so it must lie within levels.
				levels[level].resourcesObligatory.let { lessons ->
					adapter.lessons = lessons
					// The count picks the plural form and is also the formatted number; for
					// example, 3 lessons pick the form for 3 and insert 3.
					binding.lessons.text = resources.getQuantityString(
						R.plurals.CAREER_PLANS_CONTENT_PLURAL,
						lessons.size,
						lessons.size
					)
				}
				updateTitle(levels[level].name)
			}
		}

		if (state.error) {
			showErrorMessage(
				requireContext(), state.errorMessage
					?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
			)
			// Tells the view model the error has been shown.
			viewModel.onErrorShown()
		}
	}

	override fun onResume() {
		// Runs on every resume, including a return from the record graph.
		viewModel.onEnterLessonList(skill)
		super.onResume()
	}
}
