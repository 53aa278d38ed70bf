/*
 * Shows the completed career plans from the activity-scoped CareerPlanViewModel as a certificate
 * list, and opens a certificate's URL in an external browser when it is tapped. The adapter and
 * layout manager are set up once per view: one column on phones and two on tablets. The state flow
 * is then collected while the view is started, refilling the list and showing or hiding the title
 * depending on whether a current plan exists.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.BaseFragment
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.CompletedCareerPlansBinding
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import skills.CertificateAdapter
import util.AppUtils

class CompletedCareerPlanFragment : BaseFragment() {
    /**
     * Scoped to the activity, so other career plan fragments read and drive this same state.
     */
    private val viewModel: CareerPlanViewModel by activityViewModel()
    private lateinit var binding: CompletedCareerPlansBinding
    private lateinit var historyAdapter: CertificateAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CompletedCareerPlansBinding.inflate(inflater)
        historyAdapter = CertificateAdapter().apply {
            onCertificateClick = { certificateUrl ->
                OpenExternalBrowserIntent(certificateUrl).openInBrowser()
            }
        }
        binding.completedCareerPlanRv.apply {
            adapter = historyAdapter
        }
        binding.completedCareerPlanRv.layoutManager =
            if (!AppUtils.isTablet()) LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            ) else GridLayoutManager(requireContext(), 2)
        // Collection suspends while the view is below started and ends with the view's lifecycle,
        // so binding is only touched while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.careerPlanState.collect { data ->
                if (data.completedCareerPlans.isNotEmpty()) {
                    historyAdapter.items = data.completedCareerPlans
                }
                // The title's visibility follows whether currentCareerPlan is null.
                binding.title.setVisibleOrHiddenDefaulted(data.currentCareerPlan == null)
            }
        }
        return binding.root
    }

}
