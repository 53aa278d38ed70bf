/*
 * Shows the active challenge banner: the fragment reads the challenge passed through newInstance,
 * hands it to BannerChallengeActiveViewModel, and redraws the title, progress, remaining days and
 * labels each time the view model's banner state emits. Tapping the info button is passed to the
 * view model. A state whose showDialog is true opens ChallengeInfoDialog, and that dialog's
 * confirm button navigates to search results for the challenge's record ids.
 */
package yt

import analytics3.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.binding.BannerChallengeActiveBinding
import app.userlists.BaseFragment
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.challenges.ChallengeType
import java.util.concurrent.TimeUnit
import velvitro.reader_kotlin.ui.catalog.views.CatalogFragment
import velvitro.reader_kotlin.ui.catalog.views.CatalogFragmentDirections
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.BannerChallengeActiveViewModel
import app.preferences.stripDecimalPoint

class BannerChallengeActiveFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the collector runs only within the view
     * lifecycle, so its non-null assertions hold while it is active.
     */
    private var binding: BannerChallengeActiveBinding? = null
    private val viewModel by viewModel<BannerChallengeActiveViewModel>()

    companion object {
        // The challenge is stored under the "challenge" key that onViewCreated reads back; a
        // fragment created without it never binds the view model.
        fun newInstance(challenge: AdminChallengesUI): BannerChallengeActiveFragment {
            return BannerChallengeActiveFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("challenge", challenge)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BannerChallengeActiveBinding.inflate(inflater, container, false)

        binding!!.infoButton.setOnClickListener {
            viewModel.onClickInfo()
        }

        return binding!!.root
    }

    /**
     * Dropping the binding lets the destroyed view hierarchy be released while the fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeBannerState()

        requireArguments().getParcelable<AdminChallengesUI>("challenge")?.let {
            viewModel.bind(challenge = it)

            if (!it.public) {
                binding!!.backgroundImage.setImageResource(
                    if (it.public){
                        R.drawable.background_default_challenge_active
                    } else {
                        R.drawable.background_default_challenge_private
                    }
                )
            }
        }
    }

    /**
     * Both label helpers send a null or unlisted type to their else string.
     */
    private fun getTypeLabel(type: ChallengeType?): String {
        return when (type) {
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> getString(R.string.CHALLENGES_FINISHED_CONTENTS)
            ChallengeType.READING_TIME_CHALLENGE -> getString(R.string.REUSABLE_KEY_MINUTES)
            else -> getString(R.string.CHALLENGES_CHECKOUTS)
        }
    }

    private fun getTypeInfoLabel(type: ChallengeType?): String {
        return when (type) {
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> getString(R.string.CHALLENGES_INFO_TYPE_CHECKOUTS)
            ChallengeType.READING_TIME_CHALLENGE -> getString(R.string.CHALLENGES_INFO_TYPE_HOURS)
            else -> getString(R.string.CHALLENGES_INFO_TYPE_TITLES)
        }
    }

    private fun observeBannerState() {
        // Resolved from Koin once per call, before collection starts, and reused for every
        // emission.
        val analyticsTracker: AnalyticsTracker = get()

        // Launched in the view lifecycle scope, so collection stops when the view is destroyed and
        // starts again when onViewCreated runs for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getBannerState().collect { state ->
                binding!!.titleText.text = state.title

                binding!!.progressText.text = java.lang.String.format(
                    getString(R.string.REUSABLE_CHALLENGE_PROGRESS),
                    state.progress?.toInt().toString().stripDecimalPoint(),
                    state.target?.toInt().toString().stripDecimalPoint()
                )

                // toDays truncates toward zero, so 36 hours left shows 1 and anything under a day
                // shows 0.
                binding!!.daysText.text =
                    TimeUnit.MILLISECONDS.toDays(
                        (state.expirationDate ?: 0) - System.currentTimeMillis()
                    ).toString().stripDecimalPoint()

                // A missing target or progress becomes 0, which leaves the bar empty.
                binding!!.progressBar.max = state.target ?: 0

                binding!!.progressBar.progress = state.progress ?: 0

                binding!!.typeLabel.text = getTypeLabel(state.challengeType) + ":"

                binding!!.daysLabel.text = getString(R.string.REUSABLE_KEY_REMAINING_DAYS) + ":"

                // The dialog is built from the same state values as the banner, so its progress
                // and day strings match what the banner shows at that moment.
                if (state.showDialog == true) {
                    analyticsTracker.logEvent("EVENT_CHALLENGES_INFO")

                    val challengeInfoDialog = ChallengeInfoDialog(
                        context = requireContext(),
                        title = state.title,
                        description = getTypeInfoLabel(state.challengeType),
                        typeLabel = getTypeLabel(state.challengeType),
                        progress = java.lang.String.format(
                            getString(R.string.REUSABLE_CHALLENGE_PROGRESS),
                            state.progress?.toInt().toString().stripDecimalPoint(),
                            state.target?.toInt().toString().stripDecimalPoint()
                        ),
                        days = TimeUnit.MILLISECONDS.toDays(
                            (state.expirationDate ?: 0) - System.currentTimeMillis()
                        ).toString().stripDecimalPoint()
                    )
                    challengeInfoDialog.show()
                    challengeInfoDialog.setOnConfirmListener {
                        // Record ids are joined with commas, so ids a and b give "a,b"; null or
                        // empty content passes null to the search destination.
                        val ids = state.content
                            ?.takeIf { it.isNotEmpty() }
                            ?.joinToString(",") { it.recordId }
                        val myArgs =
                            CatalogFragmentDirections.toSearchResult(
                                "", "",
                                CatalogFragment::class.java.name, ids
                            )
                        findNavController().navigate(myArgs)
                    }
                }

                // Runs after every emission, whether or not a dialog was opened.
                viewModel.dialogShow()
            }
        }
    }
}
