/*
 * Shows a rate-the-app prompt in the shared modal layout by filling its logo, texts and buttons
 * with rating content. Every tap goes to the activity-scoped RateViewModel. The fragment collects
 * that view model's state to close itself, so the view model decides the outcome and when the
 * prompt ends.
 */
package rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import recommend.ModalDialogFragment
import es.velvitro.digcomp.R
import app.preferences.show
import velvitro.reader_kotlin.ui.rate.viewmodels.RateViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RateDialogFragment : ModalDialogFragment() {

	// Shared with the hosting activity
	private val viewModel: RateViewModel by activityViewModel()

	private fun initObservers() {
		// launchWhenStarted suspends this collection while the fragment is below STARTED, so
		// dismiss() only runs from a started fragment.
		lifecycleScope.launchWhenStarted {
			viewModel.state.collect {
				// The dialog closes itself whenever the shared state no longer asks for the rate prompt, so
				// the view model controls dismissal.
				if (!it.showRate)
					dismiss()
			}
		}
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onRateClicked(v: View?) {
		// Tapping the rating area and tapping the accept button both reach onRate, so the two
		// behave the same.
		viewModel.onRate()
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onRateButtonClicked(v: View?) {
		viewModel.onRate()
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onNotRateClicked(v: View?) {
		viewModel.onNotRate()
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onRemindLaterClicked(v: View?) {
		viewModel.onRemindMeLater()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// super.onCreateView runs first and its result is ignored. The returned view is the root
		// of getBinding(), which is filled after the observer is started.
		super.onCreateView(inflater, container, savedInstanceState)
		initObservers()
		with(getBinding()) {
			logo.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.i_rating, null))
			title.text = resources.getString(R.string.RATE_APP_TITLE)
			subtitle.text = resources.getString(R.string.RATE_APP_TEXT)
			ratingLayout.show()
			acceptButton.setText(R.string.RATE_APP_YES)
			rejectButton.setText(R.string.RATE_APP_NO)
			remindLaterButton.setText(R.string.RATE_APP_LATER)

			ratingLayout.setOnClickListener { onRateClicked(it) }
			acceptButton.setOnClickListener { onRateButtonClicked(it) }
			rejectButton.setOnClickListener { onNotRateClicked(it) }
			remindLaterButton.setOnClickListener { onRemindLaterClicked(it) }
		}
		return getBinding().root
	}

	companion object {
		fun newInstance(): RateDialogFragment {
			return RateDialogFragment()
		}
	}
}
