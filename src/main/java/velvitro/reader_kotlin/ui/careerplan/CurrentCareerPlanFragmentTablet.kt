/*
 * Tablet screen for the current career plan: it fills a header with the plan's name and positions,
 * plus a skill list whose taps are forwarded to the shared CareerPlanViewModel. Two collectors run
 * while the view is started. One reads careerPlanState for the plan, the positions visibility and
 * plan errors, and the other reads skillState for the detail of the selected skill. Each error is
 * shown as a message and then reported back to the view model. The screen-entry call to the view
 * model comes after both collectors are launched.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.lifecycle.BaseFragment
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.FragmentCurrentCareerPlanTabletBinding
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import skills.SkillAdapter2

class CurrentCareerPlanFragmentTablet : BaseFragment() {
    lateinit var binding: FragmentCurrentCareerPlanTabletBinding
    private val viewModel: CareerPlanViewModel by activityViewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCurrentCareerPlanTabletBinding.inflate(inflater)
        val adapter = SkillAdapter2()
        // The adapter callbacks only forward to the view model, and the resulting changes come
        // back through the state flows collected below.
        adapter.onSkillSelected = { index ->
            viewModel.onSkillSelected(index)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.onLevelClick = { level ->
            viewModel.onLevelSelected(level)
        }
        adapter.onRecordClick = { record ->
            viewModel.onRecordSelected(record)
        }
        adapter.onDetailClick = {
            viewModel.onOpenOptionalResources()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.careerPlanState.collect {
                // Without a current plan, the header and the skill list keep whatever they showed
                // before.
                it.currentCareerPlan?.let { plan ->
                    adapter.setSkills(plan.skills)
                    binding.title.text = plan.name
                    binding.currentPosition.text = plan.actualPosition
                    binding.futurePosition.text = plan.futurePosition
                }
                if (it.error) {
                    // A null or empty message falls back to the generic error string.
                    showErrorMessage(
                        requireContext(),
                        (if (it.errorMessage.isNullOrEmpty()) getString(R.string.REUSABLE_KEY_GENERIC_ERROR) else it.errorMessage)!!
                    )
                    viewModel.onErrorShown()
                }
                setCurrentPositionVisible(it.showPositions)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.skillState.collect {
                if (it.loading) {
                    // While loading, the row at it.index is updated with no skill detail. When not
                    // loading and no detail is present, the adapter is left unchanged.
                    adapter.updateState(null, it.index)
                } else {
                    it.skillDetail?.let { skill ->
                        adapter.updateState(
                            skill,
                            it.index,
                            it.percentage,
                            it.levelInProgress,
                            it.divisions,
                            it.showDetail
                        )
                    }
                }
                if (it.error) {
                    // Here only a null message falls back to the generic string, and an empty one
                    // is passed through as it is.
                    showErrorMessage(requireContext(), it.errorMessage?:getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
                    viewModel.onErrorShown()
                }
            }
        }
        viewModel.onEnterCurrentCareerPlanScreen()
        return binding.root
    }

    /**
     * Shows or hides both position markers, labels and values together, as driven by showPositions
     * in the plan state.
     */
    private fun setCurrentPositionVisible(visible: Boolean) {
        binding.currentPositionMarker.setVisibleOrHiddenDefaulted(visible)
        binding.currentPositionLabel.setVisibleOrHiddenDefaulted(visible)
        binding.currentPosition.setVisibleOrHiddenDefaulted(visible)
        binding.futurePositionMarker.setVisibleOrHiddenDefaulted(visible)
        binding.futurePositionLabel.setVisibleOrHiddenDefaulted(visible)
        binding.futurePosition.setVisibleOrHiddenDefaulted(visible)
    }


}
