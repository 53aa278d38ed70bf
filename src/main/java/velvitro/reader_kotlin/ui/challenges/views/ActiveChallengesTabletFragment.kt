/*
 * Lays out the active-challenge cards for a tablet screen and shows a detail panel for the
 * selected card. newInstance stores four nullable challenge models as arguments. onViewCreated
 * starts three collectors on the view model: list state (skeleton, empty view, card constraints),
 * detail state (indicator position, texts, past-days strip, title list) and navigation events.
 * Card heights are equalized in posted blocks so they read measured sizes, and this runs again
 * after every list-state emission. Each navigation event is followed by onNavigationDone so the
 * view model can clear it.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setVisibleOrHidden
import app.challenges.adapters.PastDaysAdapter
import app.challenges.CardType
import app.challenges.ChallengeType
import app.util.isFullChromebook
import app.preferences.pxFromDp
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import utils.highlightText
import app.preferences.stripDecimalPoint

/**
 * Tablet variant of ActiveChallengesFragment; binding, viewModel and callbackVisibilityChanged
 * come from the parent, and this class only adds tablet layout and detail handling.
 */
class ActiveChallengesTabletFragment : ActiveChallengesFragment() {

    companion object {
        /**
         * Each model may be null, and putParcelable then stores null under its key. The keys are
         * case-sensitive, so any reader must use them exactly as written, including the capital A
         * in "admin_Assigned_challenge".
         */
        fun newInstance(
            monthlyChallengeUI: MonthlyChallengeUI?,
            dailyChallengeUI: DailyChallengeUI?,
            adminGlobalChallengesUI: AdminChallengesUI?,
            adminAssignedChallengesUI: AdminChallengesUI?,
        ) = ActiveChallengesTabletFragment().apply {
            arguments = Bundle().apply {
                putParcelable("monthly_challenge", monthlyChallengeUI)
                putParcelable("daily_challenge", dailyChallengeUI)
                putParcelable("admin_global_challenge", adminGlobalChallengesUI)
                putParcelable("admin_Assigned_challenge", adminAssignedChallengesUI)
            }
        }
    }

    /**
     * refreshCardsLayout is called here once and again after each list-state emission, so card
     * heights are equalized both for the first layout and after state changes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCardsTablet()
        refreshCardsLayout()
    }

    /**
     * Chooses between two layouts. With isFullChromebook, all four cards share one height.
     * Otherwise the month/daily row and the global/assigned row are equalized separately, and a
     * lone admin card is re-anchored.
     */
    private fun refreshCardsLayout() {
        val binding = binding
        if (isFullChromebook()) {
            // post defers the work until after layout, when height holds a measured value. Before
            // that, heights are 0, and the > 0 guards below skip every change.
            binding.cardGlobalChallenge.post {
                // Example: daily 300px, monthly 420px, assigned 0 (not laid out), global 380px
                // gives 420. Every visible card and visible empty placeholder is then set to
                // 420px.
                val globalMaxHeight = maxOf(
                    binding.cardDailyChallenge.height,
                    binding.cardMonthlyChallenge.height,
                    binding.cardAssignedChallenge.height,
                    binding.cardGlobalChallenge.height,
                )
                // The largest inner content height is pushed to all four cards, so their content
                // areas match as well as their outer heights.
                val globalContentLinearMaxHeight = maxOf(
                    binding.cardDailyChallenge.heightContentLinear,
                    binding.cardMonthlyChallenge.heightContentLinear,
                    binding.cardAssignedChallenge.heightContentLinear,
                    binding.cardGlobalChallenge.heightContentLinear,
                )
                binding.cardDailyChallenge.maxHeightContentLinear = globalContentLinearMaxHeight
                binding.cardMonthlyChallenge.maxHeightContentLinear = globalContentLinearMaxHeight
                binding.cardAssignedChallenge.maxHeightContentLinear = globalContentLinearMaxHeight
                binding.cardGlobalChallenge.maxHeightContentLinear = globalContentLinearMaxHeight
                // The > 0 guard keeps a fully unmeasured row from forcing every card down to
                // height 0.
                if (globalMaxHeight > 0 && binding.emptyMonth.isVisible) {
                    binding.emptyMonth.layoutParams.height = globalMaxHeight
                    binding.emptyMonth.requestLayout()
                }
                if (globalMaxHeight > 0 && binding.emptyDaily.isVisible) {
                    binding.emptyDaily.layoutParams.height = globalMaxHeight
                    binding.emptyDaily.requestLayout()
                }
                if (globalMaxHeight > 0 && binding.cardDailyChallenge.isVisible) {
                    binding.cardDailyChallenge.layoutParams.height = globalMaxHeight
                    binding.cardDailyChallenge.requestLayout()
                }
                if (globalMaxHeight > 0 && binding.cardMonthlyChallenge.isVisible) {
                    binding.cardMonthlyChallenge.layoutParams.height = globalMaxHeight
                    binding.cardMonthlyChallenge.requestLayout()
                }
                if (globalMaxHeight > 0 && binding.cardGlobalChallenge.isVisible) {
                    binding.cardGlobalChallenge.layoutParams.height = globalMaxHeight
                    binding.cardGlobalChallenge.requestLayout()
                }
                if (globalMaxHeight > 0 && binding.cardAssignedChallenge.isVisible) {
                    binding.cardAssignedChallenge.layoutParams.height = globalMaxHeight
                    binding.cardAssignedChallenge.requestLayout()
                }
            }
        } else {
            // Equalize heights of month & daily cards
            binding.cardDailyChallenge.post {
                // Only the daily and monthly cards are measured. The empty placeholders take the
                // height of whichever real card is shown.
                val rowMaxHeight = maxOf(
                    binding.cardDailyChallenge.height,
                    binding.cardMonthlyChallenge.height
                )
                // The else-if means that when emptyMonth is visible, it receives the height and
                // the daily card is left unchanged. Example: daily 250px with emptyMonth shown
                // sets emptyMonth to 250px.
                if (rowMaxHeight > 0 && binding.emptyMonth.isVisible) {
                    binding.emptyMonth.layoutParams.height = rowMaxHeight
                    binding.emptyMonth.requestLayout()
                } else if (rowMaxHeight > 0 && binding.cardDailyChallenge.isVisible) {
                    binding.cardDailyChallenge.layoutParams.height = rowMaxHeight
                    binding.cardDailyChallenge.requestLayout()
                }
                // Mirrors the block above: emptyDaily pairs with the monthly card, and the monthly
                // card is resized only when emptyDaily is not visible.
                if (rowMaxHeight > 0 && binding.emptyDaily.isVisible) {
                    binding.emptyDaily.layoutParams.height = rowMaxHeight
                    binding.emptyDaily.requestLayout()
                } else if (rowMaxHeight > 0 && binding.cardMonthlyChallenge.isVisible) {
                    binding.cardMonthlyChallenge.layoutParams.height = rowMaxHeight
                    binding.cardMonthlyChallenge.requestLayout()
                }
            }
            // Posted separately from the month/daily block, so each row reads its own measured
            // heights independently.
            binding.cardGlobalChallenge.post {
                // Equalize heights of global & assigned cards
                val rowMaxHeight = maxOf(
                    binding.cardGlobalChallenge.height,
                    binding.cardAssignedChallenge.height
                )
                if (rowMaxHeight > 0 && binding.cardGlobalChallenge.isVisible) {
                    binding.cardGlobalChallenge.layoutParams.height = rowMaxHeight
                    binding.cardGlobalChallenge.requestLayout()
                }
                if (rowMaxHeight > 0 && binding.cardAssignedChallenge.isVisible) {
                    binding.cardAssignedChallenge.layoutParams.height = rowMaxHeight
                    binding.cardAssignedChallenge.requestLayout()
                }
            }
            // Runs immediately, not posted, because it depends only on visibility. When both admin
            // cards or neither are visible, their constraints are left as they are.
            if (binding.cardGlobalChallenge.isVisible && !binding.cardAssignedChallenge.isVisible) {
                // Only the global card is shown: re-anchor it to the month layout
                binding.cardGlobalChallenge.layoutParams =
                    (binding.cardGlobalChallenge.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // endToEnd re-anchors the card to the month layout; endToStart is
                        // cleared with NO_ID so the old anchor no longer applies alongside the new
                        // one.
                        endToEnd = binding.monthLayout!!.id
                        endToStart = View.NO_ID
                    }
            } else if (!binding.cardGlobalChallenge.isVisible && binding.cardAssignedChallenge.isVisible) {
                // Only the assigned card is shown: re-anchor it to the month layout
                binding.cardAssignedChallenge.layoutParams =
                    (binding.cardAssignedChallenge.layoutParams as ConstraintLayout.LayoutParams).apply {
                        endToEnd = binding.monthLayout!!.id
                        // Same as the global case, except startToEnd is cleared for the assigned
                        // card.
                        startToEnd = View.NO_ID
                    }
            }
        }
    }

    private fun observeCardsTablet() {
        // Three independent collectors are launched so that list state, detail state and
        // navigation events update without blocking each other. They run in the view lifecycle
        // scope, so they end when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission shows either the skeleton or the cards layout, never both. The
            // skeleton is started while loading and restored to the original content otherwise.
            viewModel.challengeState.collect {
                if (it.loading) {
                    binding.skeleton?.skeleton?.showSkeleton()
                    binding.skeleton?.root?.setVisibleOrHidden(true)
                    binding.cardsLayout?.setVisibleOrHidden(false)
                } else {
                    binding.skeleton?.skeleton?.showOriginal()
                    binding.skeleton?.root?.setVisibleOrHidden(false)
                    binding.cardsLayout?.setVisibleOrHidden(true)
                }
                // The empty view appears only when all four challenge groups are null. A non-null
                // but empty group still counts as content here.
                if (it.adminGlobalChallenges == null && it.adminAssignedChallenges == null && it.monthlyChallenges == null && it.dailyChallenges == null) {
                    // In the empty case, callbackVisibilityChanged receives true. The container is
                    // capped at 560dp and the cards layout gets a 60dp top margin and 560dp width.
                    // The else branch restores no cap, a 16dp margin and MATCH_PARENT.
                    binding.viewEmpty.setVisibleOrHidden(true)
                    callbackVisibilityChanged?.invoke(true)
                    binding.container.setMaxWidth(560.pxFromDp())
                    binding.cardsLayout?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = 60.pxFromDp()
                        width = 560.pxFromDp()
                    }
                } else {
                    binding.viewEmpty.setVisibleOrHidden(false)
                    callbackVisibilityChanged?.invoke(false)
                    // Int.MAX_VALUE removes the 560dp cap set in the empty case, so the container
                    // can grow to its full width again.
                    binding.container.setMaxWidth(Int.MAX_VALUE)
                    binding.cardsLayout?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = 16.pxFromDp()
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Only the assigned card exists and this is not a full Chromebook layout, so
                    // it is moved to the parent's start and its startToEnd constraint is unset.
                    if (!isFullChromebook() && it.adminGlobalChallenges == null && it.adminAssignedChallenges != null) {
                        binding.cardAssignedChallenge.layoutParams =
                            (binding.cardAssignedChallenge.layoutParams as ConstraintLayout.LayoutParams).apply {
                                startToEnd = ConstraintLayout.LayoutParams.UNSET
                                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            }
                    }
                }
                // Recomputes heights after the visibility and constraint changes above. The posted
                // blocks inside see the new layout.
                refreshCardsLayout()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on every detail emission. applyChallengeMode runs first, so the indicator and
            // selected card match state.typeCard before the panel texts are filled.
            viewModel.challengeDetailState.collect { state ->
                applyChallengeMode(state.typeCard)

                binding.details?.textCompleted?.setVisibleOrHidden(state.isCompleted)

                // When contents is null, the button is hidden. An empty list asks the view model
                // for a search, and a non-empty list navigates to those records. The listener is
                // replaced on each emission, so it always uses the latest state.
                if (state.contents != null) {
                    binding.details?.contentButton?.setVisibleOrHidden(true)
                    binding.details?.contentButton?.setOnClickListener {
                        if (state.contents!!.isEmpty()) {
                            viewModel.sendRequestSearch()
                        } else {
                            viewModel.onNavigationToRecords(state.contents!!)
                        }
                    }
                } else {
                    binding.details?.contentButton?.setVisibleOrHidden(false)
                }
                // For MONTH and DAILY, targetTitle serves both as the plural quantity and, after
                // toString().stripDecimalPoint(), as the shown number. Admin cards and NONE show
                // state.titleText.
                binding.details?.detailTitle?.text = when (state.typeCard) {
                    CardType.MONTH -> {
                        resources.getQuantityString(
                            R.plurals.CHALLENGES_SEVERAL_TITLES_PER_MONTH_PLURALS,
                            state.targetTitle,
                            state.targetTitle.toString().stripDecimalPoint()
                        )
                    }

                    CardType.DAILY -> {
                        resources.getQuantityString(
                            R.plurals.CHALLENGES_SEVERAL_MINUTES_PER_DAY_PLURALS,
                            state.targetTitle,
                            state.targetTitle.toString().stripDecimalPoint()
                        )
                    }

                    else -> state.titleText
                }
                // MONTH passes targetContent directly as the format argument, while DAILY passes
                // its stripDecimalPoint string. Both admin types use getInfoTitle, and NONE yields
                // an empty string.
                binding.details?.contentChallengeText?.text = when (state.typeCard) {
                    CardType.MONTH -> resources.getQuantityString(
                        R.plurals.CHALLENGES_CONTENTS_PER_DAY_PLURALS,
                        state.targetContent,
                        state.targetContent
                    )

                    CardType.DAILY -> {
                        resources.getQuantityString(
                            R.plurals.CHALLENGES_MINUTES_PER_DAY_PLURALS,
                            state.targetContent,
                            state.targetContent.toString().stripDecimalPoint()
                        )
                    }

                    CardType.ADMIN_GLOBAL -> getInfoTitle(state.typeChallenge)

                    CardType.ADMIN_ASSIGNED -> getInfoTitle(state.typeChallenge)

                    else -> ""
                }
                // The highlighted text is the same number string used for MONTH and DAILY, so that
                // number is emphasized inside the content text. Other card types pass an empty
                // string.
                binding.details?.contentChallengeText?.highlightText(
                    with(state.typeCard) {
                        when (this) {
                            CardType.MONTH -> state.targetContent.toString().stripDecimalPoint()
                            CardType.DAILY -> state.targetContent.toString().stripDecimalPoint()
                            else -> ""
                        }
                    }
                )

                // Admin cards (global or assigned) show the admin author label and all other types
                // the user label. In every case the text is followed by " - " and
                // state.creationDate.
                binding.details?.authorChallengeText?.text =
                    getString(if (state.typeCard == CardType.ADMIN_ASSIGNED || state.typeCard == CardType.ADMIN_GLOBAL) R.string.CHALLENGES_CREATED_BY_ADMIN else R.string.CHALLENGES_CREATED_BY_USER) + " - " + state.creationDate

                // The past-days strip is shown only when both pastDay and target are present. A
                // new adapter and horizontal layout manager are attached on every such emission,
                // replacing the previous ones.
                if (state.pastDay != null && state.target != null) {
                    val adapter = PastDaysAdapter()
                    binding.details?.let { details ->
                        details.constraintDays.setVisibleOrHidden(true)
                        details.dailyList.run {
                            layoutManager =
                                LinearLayoutManager(
                                    requireContext(),
                                    LinearLayoutManager.HORIZONTAL, false
                                )
                            this.adapter = adapter
                        }
                        adapter.setDays(
                            state.pastDay,
                            state.target
                        )
                        // The display pattern comes from a string resource, so the day format
                        // follows the app's localization. The formatter is built once per emission
                        // and reused by each day click.
                        val dateFormatter = SimpleDateFormat(
                            getString(R.string.FORMAT_DAY_CHALLENGE),
                            Locale.getDefault()
                        )
                        // pastDay.date is parsed as yyyy-MM-dd. SimpleDateFormat.parse throws
                        // ParseException on text it cannot parse, and the formatted result gets
                        // its first character uppercased. Completion is shown when totalMinutes
                        // reaches target: 30 against target 30 shows it, 29 hides it.
                        adapter.dayClickListener = { pastDay ->
                            val apiDate =
                                SimpleDateFormat(
                                    "yyyy-MM-dd",
                                    Locale.getDefault()
                                ).parse(pastDay.date)?.let { date ->
                                    dateFormatter.format(date)
                                        .replaceFirstChar { it.uppercaseChar() }
                                }
                            details.textDaySelected.text = apiDate
                            details.textCompleted.setVisibleOrHidden(pastDay.totalMinutes >= state.target)
                            details.textMinutesSelected.text =
                                "${pastDay.totalMinutes} ${getString(R.string.REUSABLE_KEY_MINUTES)}"
                        }
                        // Called last, after the days and the click listener are both in place.
                        adapter.selectToday()
                    }
                } else {
                    binding.details?.constraintDays?.setVisibleOrHidden(false)
                }

                // A null or empty list hides titleList.
                if (!state.items.isNullOrEmpty()) {
                    binding.details?.titleList?.setVisibleOrHidden(true)
                    binding.details?.titleList?.setRecordItems(state.items)
                    // Item clicks forward only the record id. Navigation itself happens in the
                    // navigation collector below.
                    binding.details?.titleList?.setOnItemClickResource {
                        viewModel.onNavigationRecord(it.id)
                    }
                } else {
                    binding.details?.titleList?.setVisibleOrHidden(false)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each handled event navigates and then calls onNavigationDone, so the view model can
            // clear the event. Any other value is ignored.
            viewModel.navigationState.collect {
                when (val navigation = it.navigation) {
                    is ActiveChallengesViewModel.NavigationEvent.RecordInfo -> {
                        findNavController().navigate(
                            ChallengesTabletFragmentDirections.actionToRecordNavGraph(
                                navigation.recordId
                            )
                        )
                        viewModel.onNavigationDone()
                    }
                    is ActiveChallengesViewModel.NavigationEvent.SearchResultEmpty -> {
                        // SearchResultEmpty passes searchResult as the third argument with the
                        // "javaClassEmpty" tag. SearchResultContents instead passes recordsIds as
                        // the fifth argument with "javaClassContents".
                        findNavController().navigate(
                            ChallengesTabletFragmentDirections.actionToSearchResultFragment(
                                null,
                                null,
                                navigation.searchResult,
                                "javaClassEmpty"
                            )
                        )
                        viewModel.onNavigationDone()
                    }
                    is ActiveChallengesViewModel.NavigationEvent.SearchResultContents -> {
                        findNavController().navigate(
                            ChallengesTabletFragmentDirections.actionToSearchResultFragment(
                                null,
                                null,
                                null,
                                "javaClassContents",
                                navigation.recordsIds
                            )
                        )
                        viewModel.onNavigationDone()
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Shows the detail panel and indicator for any card type except NONE. It anchors the indicator
     * under the selected card's layout and, outside isFullChromebook, moves the admin card row.
     * Example: MONTH puts both admin cards below the details panel with a 12dp margin, while
     * ADMIN_GLOBAL puts them below dailyLayout with no margin.
     */
    private fun applyChallengeMode(cardType: CardType) {
        val binding = binding
        binding.details?.root?.setVisibleOrHidden(cardType != CardType.NONE)
        binding.indicator?.setVisibleOrHidden(cardType != CardType.NONE)

        val indicatorLayoutParams = binding.indicator?.layoutParams as ConstraintLayout.LayoutParams
        val globalCardLayoutParams = binding.cardGlobalChallenge.layoutParams as ConstraintLayout.LayoutParams
        val assignedCardLayoutParams = binding.cardAssignedChallenge.layoutParams as ConstraintLayout.LayoutParams

        // 0 means no new top anchor. The admin cards' top constraints change only when a case sets
        // globalTopTo to a positive view id.
        var globalTopTo = 0
        var topMargin = 0

        // Anchor the indicator to the selected card
        when (cardType) {
            CardType.MONTH -> {
                // startToStart, endToEnd and topToBottom all point
                // at the selected card so the indicator is attached to it.
                indicatorLayoutParams.startToStart = binding.monthLayout!!.id
                indicatorLayoutParams.endToEnd = binding.monthLayout.id
                indicatorLayoutParams.topToBottom = binding.monthLayout.id
                // In the non-Chromebook layout the details panel sits under the month/daily row,
                // so the admin row is pushed below the panel. The panel's id is used only when the
                // panel exists.
                if (!isFullChromebook()) {
                    if (binding.details?.root != null) {
                        globalTopTo = binding.details.root.id
                        topMargin = 12.pxFromDp()
                    }
                }
            }

            CardType.DAILY -> {
                indicatorLayoutParams.startToStart = binding.dailyLayout!!.id
                indicatorLayoutParams.endToEnd = binding.dailyLayout.id
                indicatorLayoutParams.topToBottom = binding.dailyLayout.id
                if (!isFullChromebook()) {
                    if (binding.details?.root != null) {
                        globalTopTo = binding.details.root.id
                        topMargin = 12.pxFromDp()
                    }
                }
            }

            CardType.ADMIN_ASSIGNED -> {
                indicatorLayoutParams.startToStart = binding.cardAssignedChallenge.id
                indicatorLayoutParams.endToEnd = binding.cardAssignedChallenge.id
                indicatorLayoutParams.topToBottom = binding.cardAssignedChallenge.id
                if (!isFullChromebook()) {
                    // Admin card selections anchor the admin row below dailyLayout, placing the
                    // details panel under the admin row instead.
                    if (binding.dailyLayout?.id != null) {
                        globalTopTo = binding.dailyLayout.id
                        topMargin = 0.pxFromDp()
                    }
                }
            }

            CardType.ADMIN_GLOBAL -> {
                indicatorLayoutParams.startToStart = binding.cardGlobalChallenge.id
                indicatorLayoutParams.endToEnd = binding.cardGlobalChallenge.id
                indicatorLayoutParams.topToBottom = binding.cardGlobalChallenge.id
                if (!isFullChromebook()) {
                    if (binding.dailyLayout?.id != null) {
                        globalTopTo = binding.dailyLayout.id
                        topMargin = 0.pxFromDp()
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }
        // With isFullChromebook, the admin cards' top constraints are never changed here; only the
        // indicator moves.
        if (!isFullChromebook()) {
            if (globalTopTo > 0) {
                globalCardLayoutParams.topToBottom = globalTopTo
                assignedCardLayoutParams.topToBottom = globalTopTo
                globalCardLayoutParams.topMargin = topMargin
                assignedCardLayoutParams.topMargin = topMargin
            }
        }
        // Reassigning the mutated params makes each view lay out again with the new constraints
        // and margins.
        binding.indicator?.layoutParams = indicatorLayoutParams
        binding.cardGlobalChallenge.layoutParams = globalCardLayoutParams
        binding.cardAssignedChallenge.layoutParams = assignedCardLayoutParams
        // Exactly one card is marked selected for a matching type, and none for NONE.
        binding.cardMonthlyChallenge.setCardSelected(cardType == CardType.MONTH)
        binding.cardDailyChallenge.setCardSelected(cardType == CardType.DAILY)
        binding.cardAssignedChallenge.setCardSelected(cardType == CardType.ADMIN_ASSIGNED)
        binding.cardGlobalChallenge.setCardSelected(cardType == CardType.ADMIN_GLOBAL)
    }

    /**
     * Maps the admin challenge type to its info label. Null and any type other than the two listed
     * fall back to the titles label.
     */
    private fun getInfoTitle(typeChallenge: ChallengeType?) =
        when (typeChallenge) {
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> getString(R.string.CHALLENGES_INFO_TYPE_CHECKOUTS)
            ChallengeType.READING_TIME_CHALLENGE -> getString(R.string.CHALLENGES_INFO_TYPE_HOURS)
            else -> getString(R.string.CHALLENGES_INFO_TYPE_TITLES)
        }
}
