/*
 * Recommendation dialog that fills the base modal's layout with share, no and remind-later
 * buttons. Each button is wired to a RecommendViewModel shared with the host activity. Button taps
 * go to the view model. The dialog dismisses itself whenever the collected state reports
 * showRecommend as false.
 */
package recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.recommend.viewmodels.RecommendViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RecommendDialogFragment : ModalDialogFragment() {

    private val viewModel: RecommendViewModel by activityViewModel()

    private fun initObservers() {
        // Collection runs only while the fragment is at least started, inside the fragment's
        // lifecycle scope. Any state with showRecommend false dismisses the dialog.
        lifecycleScope.launchWhenStarted {
            viewModel.state.collect {
                if (!it.showRecommend) {
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // super must run first because it inflates the binding that getBinding reads below.
        super.onCreateView(inflater, container, savedInstanceState)
        initObservers()
        with(getBinding()) {
            title.text = resources.getString(R.string.RECOMMEND_APP_TITLE)
            subtitle.text = resources.getString(R.string.RECOMMEND_APP_TEXT)
            acceptButton.setText(R.string.STRING_SHARED_BUTTON)
            rejectButton.setText(R.string.RATE_APP_NO)
            remindLaterButton.setText(R.string.RATE_APP_LATER)
            acceptButton.setOnClickListener { viewModel.onShare() }
            rejectButton.setOnClickListener { viewModel.onNotShare() }
            remindLaterButton.setOnClickListener { viewModel.onRemindMeLater() }
            return root
        }
    }

    companion object {
        fun newInstance() = RecommendDialogFragment()
    }
}
