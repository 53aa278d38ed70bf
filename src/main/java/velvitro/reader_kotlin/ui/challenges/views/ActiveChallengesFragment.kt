/*
 * Shows the user's active challenges as cards (admin global, admin assigned, monthly and daily),
 * with "set challenge" placeholders when the personal monthly or daily challenge is absent.
 * Challenges given to newInstance travel in the arguments bundle and are handed once to the
 * activity-scoped view model in onViewCreated; the arguments are then cleared. The view model's
 * challengeState flow drives updateUi, which binds the cards and switches each one against its
 * placeholder and the empty view. On tablets a card tap asks the view model for detail, and on
 * phones it reports a CardType through adminDetailsCallback; personal cards also open an
 * edit/delete menu.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseFragment
import app.userlists.OptionsBottomSheet
import app.ui.binding.ActiveChallengesBinding
import es.velvitro.digcomp.R
import app.common.setVisibleOrHiddenDefaulted
import util.AppUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import velvitro.reader_kotlin.ui.commons.models.Option
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.challenges.CardType
import app.challenges.ChallengeType
import app.preferences.stripDecimalPoint

/**
 * These keys are used both to write the bundle in newInstance and to read it in onViewCreated, so
 * both sides must use the same key for each type.
 */
private const val MONTHLY_CHALLENGE_KEY = "monthly_challenge"
private const val DAILY_CHALLENGE_KEY = "daily_challenge"
private const val ADMIN_GLOBAL_CHALLENGE_KEY = "admin_global_challenge"
private const val ADMIN_ASSIGNED_CHALLENGE_KEY = "admin_Assigned_challenge"

open class ActiveChallengesFragment : BaseFragment(false) {

    companion object {
        /**
         * Any argument may be null. putParcelable still stores the key with a null value, so the
         * bundle is non-empty even when all four are null.
         */
        fun newInstance(
            monthlyChallenge: MonthlyChallengeUI?,
            dailyChallenge: DailyChallengeUI?,
            globalChallenge: AdminChallengesUI?,
            assignedChallenge: AdminChallengesUI?
        ): ActiveChallengesFragment = ActiveChallengesFragment().apply {
            arguments = Bundle().apply {
                putParcelable(MONTHLY_CHALLENGE_KEY, monthlyChallenge)
                putParcelable(DAILY_CHALLENGE_KEY, dailyChallenge)
                putParcelable(ADMIN_GLOBAL_CHALLENGE_KEY, globalChallenge)
                putParcelable(ADMIN_ASSIGNED_CHALLENGE_KEY, assignedChallenge)
            }
        }
    }

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActiveChallengesBinding

    // Scoped to the hosting activity so it is shared with other screens
    val viewModel: ActiveChallengesViewModel by viewModel(ownerProducer = { requireActivity() })

    var callbackVisibilityChanged: ((Boolean) -> Unit)? = null
    /**
     * On phones this is invoked for every card type, not only the admin ones. If it is null, a tap
     * only calls onNavigationDone.
     */
    var adminDetailsCallback: ((CardType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ActiveChallengesBinding.inflate(inflater, container, false).apply { binding = this }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.isEmpty counts keys, so a bundle from newInstance always takes this branch, even
        // with four nulls. Arguments that are missing or already cleared fall back to the
        // no-argument overload.
        arguments?.takeIf { !it.isEmpty }?.let {
            viewModel.onViewCreated(
                it.getParcelable<MonthlyChallengeUI>(MONTHLY_CHALLENGE_KEY),
                it.getParcelable<DailyChallengeUI>(DAILY_CHALLENGE_KEY),
                it.getParcelable<AdminChallengesUI>(ADMIN_GLOBAL_CHALLENGE_KEY),
                it.getParcelable<AdminChallengesUI>(ADMIN_ASSIGNED_CHALLENGE_KEY)
            )
        } ?: viewModel.onViewCreated()
        // Clearing the shared Bundle means any later onViewCreated on this fragment, for example
        // after returning from the back stack, finds it empty and does not resend the initial
        // challenges.
        arguments?.clear()

        setupSetChallengeButtons()
        observeChallengeState()
    }

    /**
     * Any type other than the two listed gets the checkouts header.
     */
    private fun getChallengeTitle(type: ChallengeType): String = when (type) {
        ChallengeType.CHECKOUT_TITLES_CHALLENGE -> getString(R.string.CHALLENGES_FINISHED_CONTENTS)
        ChallengeType.READING_TIME_CHALLENGE    -> getString(R.string.REUSABLE_KEY_MINUTES)
        else                                    -> getString(R.string.CHALLENGES_CHECKOUTS)
    }

    /**
     * Both placeholders contain a button with the same id, so the search starts from each
     * placeholder to reach its own button. A missing button is skipped by the safe call.
     */
    private fun setupSetChallengeButtons() {
        binding.emptyMonth.findViewById<AppCompatButton>(R.id.buttonSetChallenge)
            ?.setOnClickListener { showNewChallengeDialog(false) }
        binding.emptyDaily.findViewById<AppCompatButton>(R.id.buttonSetChallenge)
            ?.setOnClickListener { showNewChallengeDialog(true) }
    }

    /**
     * Call this only after binding is set, since every emission touches binding.
     */
    private fun observeChallengeState() {
        // The collector is tied to the view lifecycle, so it ends when the view is destroyed and
        // a new one starts with each recreated view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect { updateUi(it) }
        }
    }

    /**
     * Called on every emission. It rebinds the click listeners and contents of each card whose
     * challenge is present.
     */
    private fun updateUi(state: ActiveChallengesViewModel.ActiveChallengeStage) {

        if(state.loading) {
            binding.viewEmpty.setVisibleOrHiddenDefaulted(false)
        }

        state.adminGlobalChallenges?.let { admin ->
            binding.cardGlobalChallenge.setOnClickListener {
                if (AppUtils.isTablet()) {
                    viewModel.onClickDetailAdmin(admin, true)
                } else {
                    viewModel.onNavigationDone()
                    adminDetailsCallback?.invoke(CardType.ADMIN_GLOBAL)
                }
            }
            binding.cardGlobalChallenge.setVisibleOrHiddenDefaulted(true)
            // toDays truncates toward zero. For example, 36 hours remaining gives 1, 10 hours past
            // expiry gives 0, and 30 hours past gives -1.
            binding.cardGlobalChallenge.bindChallengeSummary(
                progress = admin.progress,
                total = admin.target,
                daysLeft = TimeUnit.MILLISECONDS.toDays(admin.expirationDate - System.currentTimeMillis()).toString(),
                title = admin.name,
                headerTitle = getChallengeTitle(admin.type)
            )
        }
        state.adminAssignedChallenges?.let { admin ->
            binding.cardAssignedChallenge.setOnClickListener {
                if (AppUtils.isTablet()) {
                    viewModel.onClickDetailAdmin(admin, false)
                } else {
                    viewModel.onNavigationDone()
                    adminDetailsCallback?.invoke(CardType.ADMIN_ASSIGNED)
                }
            }
            binding.cardAssignedChallenge.setVisibleOrHiddenDefaulted(true)
            binding.cardAssignedChallenge.bindChallengeSummary(
                progress = admin.progress,
                total = admin.target,
                daysLeft = TimeUnit.MILLISECONDS.toDays(admin.expirationDate - System.currentTimeMillis()).toString().stripDecimalPoint(),
                title = admin.name,
                headerTitle = getChallengeTitle(admin.type)
            )
        }
        // The monthly and daily blocks each show exactly one of the card and its placeholder, so a
        // challenge removed in a later state brings the placeholder back.
        state.monthlyChallenges?.let { month ->
            binding.cardMonthlyChallenge.setOnClickListener {
                if (AppUtils.isTablet()) {
                    viewModel.onClickDetailMonth(month)
                } else {
                    viewModel.onNavigationDone()
                    adminDetailsCallback?.invoke(CardType.MONTH)
                }
            }
            binding.cardMonthlyChallenge.setVisibleOrHiddenDefaulted(true)
            binding.emptyMonth.setVisibleOrHiddenDefaulted(false)
            // The trailing block anchors the menu at the horizontal centre and top edge of the
            // moreOption icon. For an icon at screen x=300 with width 48, anchorX is 324.
            binding.cardMonthlyChallenge.bindPersonalProgress(month.progress, month.targetTitles, true) {
                val location = IntArray(2)
                binding.cardMonthlyChallenge.findViewById<AppCompatImageView>(R.id.moreOption)?.run {
                    getLocationOnScreen(location)
                    showOptionsMenu(monthlyChallenge = month, anchorX = location[0] + width / 2, anchorY = location[1])
                }
            }
        } ?: run {
            binding.emptyMonth.setVisibleOrHiddenDefaulted(true)
            binding.cardMonthlyChallenge.setVisibleOrHiddenDefaulted(false)
        }

        state.dailyChallenges?.let { daily ->
            binding.cardDailyChallenge.setOnClickListener {
                if (AppUtils.isTablet()) {
                    // Raises only the daily card on tablet selection. The other cards' handlers
                    // leave elevation unchanged.
                    binding.cardDailyChallenge.elevation = 16f
                    viewModel.onClickDetailDay(daily)
                } else {
                    viewModel.onNavigationDone()
                    adminDetailsCallback?.invoke(CardType.DAILY)
                }
            }
            binding.cardDailyChallenge.setVisibleOrHiddenDefaulted(true)
            binding.emptyDaily.setVisibleOrHiddenDefaulted(false)
            binding.cardDailyChallenge.bindPersonalProgress(daily.progress, daily.targetMinutes, false) {
                val location = IntArray(2)
                binding.cardDailyChallenge.findViewById<AppCompatImageView>(R.id.moreOption)?.run {
                    getLocationOnScreen(location)
                    showOptionsMenu(dailyChallenge = daily, anchorX = location[0] + width / 2, anchorY = location[1])
                }
            }
        } ?: run {
            binding.emptyDaily.setVisibleOrHiddenDefaulted(true)
            binding.cardDailyChallenge.setVisibleOrHiddenDefaulted(false)
        }

        // The error message is shown through runOnUiThreadSafe, while the empty-view visibility
        // set here can still be changed by the final check below.
        if (state.error) {
            binding.viewEmpty.setVisibleOrHiddenDefaulted(true)
            runOnUiThreadSafe {
                    showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
        }

        // This runs last, so it decides viewEmpty over the loading and error branches. The view is
        // shown only when all four challenge slots are null.
        if (state.adminGlobalChallenges == null &&
            state.adminAssignedChallenges == null &&
            state.dailyChallenges == null &&
            state.monthlyChallenges == null
        ) {
            binding.viewEmpty.setVisibleOrHiddenDefaulted(true)
        } else {
            binding.viewEmpty.setVisibleOrHiddenDefaulted(false)
        }
    }

    /**
     * Callers pass exactly one of the two challenges. If both are given, edit prefers the monthly
     * one while delete treats the call as daily.
     */
    fun showOptionsMenu(monthlyChallenge: MonthlyChallengeUI? = null, dailyChallenge: DailyChallengeUI? = null, anchorX: Int = 0, anchorY: Int = 0) {
        val options = ArrayList<Option>().apply {
            // The option ids 0 and 1 here must match the branches in the selection handler below.
            add(Option(optionId = 0, optionTitle = R.string.REUSABLE_KEY_EDIT, iconId = R.drawable.i_edit_24))
            add(Option(optionId = 1, optionTitle = R.string.REUSABLE_KEY_DELETE, iconId = R.drawable.i_delete_24))
        }
        val optionsBottomSheet =
            OptionsBottomSheet.create(options = options,
                                              positionX = anchorX,
                                              positionY = anchorY)

        optionsBottomSheet.setOnOptionSelected { option ->
            with(option) {
                when (id) {
                    0 -> {
                        // The show call returns Unit, which is non-null, so the daily branch runs
                        // only when monthlyChallenge is null. Monthly edits pass a title count and
                        // daily edits pass minutes.
                        monthlyChallenge?.run { showEditChallengeDialog(false, targetTitles) }
                            ?: dailyChallenge?.run { showEditChallengeDialog(true, targetMinutes) }
                    }
                    1 -> showTwoButtonDialog(
                        title = R.string.CHALLENGES_DELETE_CHALLENGE,
                        okButton = R.string.REUSABLE_KEY_DELETE,
                        okAction = { viewModel.removePersonalChallenge(dailyChallenge != null) },
                        message = R.string.CHALLENGES_DELETE_CHALLENGE_ALERT,
                        cancelButton = R.string.REUSABLE_KEY_CANCEL,
                        cancelAction = { optionsBottomSheet.dismiss() }
                    )
                }
                // This runs after either branch, including right after the delete dialog is shown,
                // so the sheet is dismissed before the dialog is answered as well.
                optionsBottomSheet.dismiss()
            }
        }

        optionsBottomSheet.show(childFragmentManager, optionsBottomSheet::class.java.name)
    }

    /**
     * isDaily is false for the monthly placeholder button and true for the daily one. New and edit
     * dialogs share the same fragment tag.
     */
    private fun showNewChallengeDialog(isDaily: Boolean) =
        ChallengeGoalDialog.newInstance(isDaily).show(childFragmentManager, ActiveChallengesFragment.Companion::class.java.name)

    /**
     * Passing true with the current target opens the dialog in edit mode with that value.
     */
    private fun showEditChallengeDialog(isDaily: Boolean, target: Int) =
        ChallengeGoalDialog.newInstance(isDaily, true, target).show(childFragmentManager, ActiveChallengesFragment.Companion::class.java.name)
}
