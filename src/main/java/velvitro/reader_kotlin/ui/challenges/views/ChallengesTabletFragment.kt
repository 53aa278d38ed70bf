/*
 * Shows the tablet challenges screen: a toolbar, a loading skeleton and two child fragment slots,
 * one for active challenges and one for history. onCreateView inflates the binding and builds the
 * skeleton. This has to happen before onViewCreated starts collecting the view model's state flow.
 * Each emitted state goes to an inner collector. While loading, the collector shows the skeleton;
 * otherwise it swaps in fresh child fragments. The active child reports later visibility changes
 * through a callback that re-runs updateLayoutForState, so the active title and top constraint
 * follow both the initial state and those changes.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseFragment
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.createSkeleton
import app.ui.binding.TabletChallengesMainBinding
import es.velvitro.digcomp.R
import app.common.setVisibleOrHiddenDefaulted
import app.preferences.createSkeletonLayout
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel.ChallengeState
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils

class ChallengesTabletFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. The collector reads it, which works because collection only starts
     * in onViewCreated, after the assignment.
     */
    private lateinit var binding: TabletChallengesMainBinding
    /**
     * Null until onCreateView runs, so the ?. calls in handleState skip skeleton updates instead
     * of failing.
     */
    private var skeleton: Skeleton? = null
    private val viewModel: ChallengesMainViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabletChallengesMainBinding.inflate(inflater, container, false)

        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(binding.appBarLayout.toolbar)

        // The second argument is true only when AppUtils reports a screen that is not wide.
        setTitle(getString(R.string.CHALLENGES_SECTION_TITLE), !AppUtils.isWideScreen())

        // The skeleton wraps the view inside the skeleton include. handleState toggles that view's
        // visibility separately, next to showSkeleton and showOriginal.
        skeleton = binding.skeleton.skeleton.createSkeleton(createSkeletonLayout(requireContext(), 16))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collection is tied to the view lifecycle and pauses while the view is stopped, so
        // a restart does not re-apply the last state and replace the child fragments.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.challengeState.collect(ChallengeStateCollector())
        }
    }

    /**
     * FlowCollector private dentro de Fragment: accede a 'binding' y 'skeleton'
     */
    private inner class ChallengeStateCollector : FlowCollector<ChallengeState> {
        override suspend fun emit(value: ChallengeState) {
            handleState(value)
        }

        /**
         * Every non-loading emission replaces the child fragments in their containers.
         */
        private suspend fun handleState(state: ChallengeState) {
            // While loading, only the skeleton changes. Child fragments from an earlier state stay
            // in their containers.
            if (state.isLoading()) {
                skeleton?.showSkeleton()
                binding.skeleton.skeleton.setVisibleOrHiddenDefaulted(true)
            } else {
                skeleton?.showOriginal()
                binding.skeleton.skeleton.setVisibleOrHiddenDefaulted(false)

                // Crear y agregar el fragmento activo
                val activeFragment = ActiveChallengesTabletFragment.newInstance(
                    monthlyChallengeUI = state.challengeIds,
                    dailyChallengeUI = state.filter,
                    adminGlobalChallengesUI = state.status,
                    adminAssignedChallengesUI = state.ownerName
                ).apply {
                    // Establecer el callback después de la creación
                    callbackVisibilityChanged = { isVisible ->
                        updateLayoutForState(isVisible)
                    }
                }

                // commit() runs the replacement later, not on return. So the layout below is set
                // from state.isActiveVisible() before the new child can report anything through
                // its callback.
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_active, activeFragment)
                    .commit()

                // Configurar el estado inicial después de agregar el fragmento
                updateLayoutForState(state.isActiveVisible())

                // Manejar el fragmento de historial
                state.historyChallenges()?.takeIf { it.isNotEmpty() }?.let { historyChallenges ->
                    binding.fragmentHistory.setVisibleOrHiddenDefaulted(true)
                    binding.titleHistory.setVisibleOrHiddenDefaulted(true)

                    // When history is null or empty, this whole block is skipped. The history
                    // title, the container and whatever fragment an earlier state put there are
                    // left as they were.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fragment_history, HistoryChallengesFragment.newInstance(historyChallenges))
                        .commit()
                }
            }
        }
    }

    /**
     * Example: with isActiveVisible true, the extension gets false for the active title and the
     * container's top is pinned to the parent. With false, the title gets true and the top
     * constraint to the parent is cleared.
     */
    private fun updateLayoutForState(isActiveVisible: Boolean) {
        // Controlar la visibilidad del título de retos activos
        binding.titleActive.setVisibleOrHiddenDefaulted(!isActiveVisible)

        // Ajustar las restricciones del fragmento activo
        val layoutParams = binding.fragmentActive.layoutParams as ConstraintLayout.LayoutParams

        layoutParams.topToTop = if (!isActiveVisible) {
            ConstraintLayout.LayoutParams.UNSET
        } else {
            ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Reassigning layoutParams makes the view apply the edited constraint. Changing the object
        // alone would not request a new layout.
        binding.fragmentActive.layoutParams = layoutParams
    }
}
