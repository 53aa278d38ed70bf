/*
 * Shows the details of one challenge card and redraws it each time the activity-scoped view model
 * emits a new challenge state. The card kind comes from an integer argument read in onViewCreated
 * and is kept in challengeType, which the menu, the renderer and the delete callback all read.
 * renderState toggles the loading skeleton, then hands the matching challenge to one of three show
 * methods. Navigation events from the view model become NavController moves and are then reported
 * back with onNavigationDone. The edit and delete menu items exist only for monthly and daily
 * cards, and they open a goal dialog or ask the view model to remove the challenge.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setVisibleOrHiddenDefaulted
import app.challenges.adapters.PastDaysAdapter
import app.ui.binding.ChallengeDetailsBinding
import app.userlists.BaseFragment
import util.AppUtils
import challenges.mapping.toRecordAdapterModel
import es.velvitro.digcomp.R
import app.challenges.CardType
import app.challenges.ChallengeType
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.PastDaysChallengeUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import utils.highlightText
import utils.setSeparatedText
import app.preferences.stripDecimalPoint

class DetailsChallengesFragment : BaseFragment() {

    /**
     * Obtained with activityViewModel, so this fragment shares one instance and its state with the
     * other fragments of the same activity.
     */
    private val viewModel: ActiveChallengesViewModel by activityViewModel()

    /**
     * Assigned in onCreateView. Every later method reaches the views through it, so it must not be
     * touched before the view exists.
     */
    private lateinit var binding: ChallengeDetailsBinding

    /**
     * Stays NONE until onViewCreated reads the argument. With NONE, no menu items are inflated and
     * renderState draws no challenge section.
     */
    private var challengeType = CardType.NONE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChallengeDetailsBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears whatever items the menu already holds before deciding what to add, so repeated
        // calls do not stack the edit and delete items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        if (challengeType == CardType.MONTH || challengeType == CardType.DAILY) {
            inflater.inflate(R.menu.details_challenge_menu, menu)
            applyMenuTint(menu, R.color.color_17)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                // Reads a snapshot of the current state. The !! below assumes the challenge
                // matching the card type is present when the item is chosen.
                val state = viewModel.challengeState.value
                if (challengeType == CardType.MONTH) {
                    val monthlyChallengeUI = state.monthlyChallenges
                    // The first argument is false here and true in the daily branch below. The
                    // current target, titles for monthly and minutes for daily, is passed as the
                    // third argument. The tag is the companion object's class name.
                    ChallengeGoalDialog.newInstance(
                        false,
                        true,
                        monthlyChallengeUI!!.targetTitles
                    ).show(childFragmentManager, Companion::class.java.name)
                }

                if (challengeType == CardType.DAILY) {
                    val dailyChallengeUI = state.dailyChallenges
                    ChallengeGoalDialog.newInstance(
                        true,
                        true,
                        dailyChallengeUI!!.targetMinutes
                    ).show(childFragmentManager, Companion::class.java.name)
                }
                // Returns true for both card kinds to mark the item as handled, even when neither
                // branch ran.
                true
            }
            R.id.menu_delete -> {
                // Removal happens only in the confirm callback; the cancel callback does nothing,
                // so dismissing the dialog leaves the challenge in place.
                showTwoButtonDialog(
                    R.string.CHALLENGES_DELETE_CHALLENGE,
                    R.string.CHALLENGES_DELETE_CHALLENGE_ALERT,
                    R.string.REUSABLE_KEY_DELETE,
                    {
                        // The flag is true when the daily challenge card is shown, so the view
                        // model is told which personal challenge to delete.
                        viewModel.removePersonalChallenge(
                            challengeType == CardType.DAILY
                        )
                    },
                    R.string.REUSABLE_KEY_CANCEL,
                    {}
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments. The stored int is
        // mapped to a CardType by fromValue.
        challengeType = CardType.fromValue(requireArguments().getInt("type_challenge_card"))
        // Each CardType gets a toolbar title. Both admin kinds share one string, and NONE uses the
        // section title.
        when (challengeType) {
            CardType.NONE -> {
                updateTitle(getString(R.string.CHALLENGES_SECTION_TITLE))
            }
            CardType.MONTH -> {
                updateTitle(getString(R.string.CHALLENGES_SET_MONTHLY_GOAL))
            }
            CardType.DAILY -> {
                updateTitle(getString(R.string.CHALLENGES_SET_DAILY_GOAL))
            }
            CardType.ADMIN_ASSIGNED -> {
                updateTitle(getString(R.string.CHALLENGES_ADMIN_CHALLENGE))
            }
            CardType.ADMIN_GLOBAL -> {
                updateTitle(getString(R.string.CHALLENGES_ADMIN_CHALLENGE))
            }
        }

        // The collector runs on the view's lifecycleScope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect { state ->
                renderState(state)
            }
        }
        // Runs in its own coroutine because collect suspends for as long as the flow is active, so
        // one launch cannot serve both flows.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationState.collect { state ->
                handleNavigation(state, view)
            }
        }
    }

    /**
     * The loading flag only swaps the skeleton and the scroll view. The section choice below still
     * runs while loading, so data already present is drawn behind the skeleton. Only the branch
     * that matches challengeType and has non-null data draws. Otherwise the views keep whatever
     * they last showed.
     */
    private fun renderState(state: ActiveChallengesViewModel.ActiveChallengeStage) {
        if (state.loading) {
            binding.skeleton.skeleton.showSkeleton()
            binding.skeleton.root.setVisibleOrHiddenDefaulted(true)
            binding.scrollDetails.setVisibleOrHiddenDefaulted(false)
        } else {
            binding.skeleton.skeleton.showOriginal()
            binding.skeleton.root.setVisibleOrHiddenDefaulted(false)
            binding.scrollDetails.setVisibleOrHiddenDefaulted(true)
        }
        val monthlyChallengeUI = state.monthlyChallenges
        val dailyChallengeUI = state.dailyChallenges
        // The names are crossed over: titlesChallengeUI holds the global admin challenge and
        // titlesChallenge holds the assigned one, as the branches below match.
        val titlesChallengeUI = state.adminGlobalChallenges
        val titlesChallenge = state.adminAssignedChallenges
        if (challengeType == CardType.MONTH && monthlyChallengeUI != null) {
            showMonthlyChallenge(monthlyChallengeUI)
        } else if (challengeType == CardType.DAILY && dailyChallengeUI != null) {
            showDailyChallenge(dailyChallengeUI)
        } else if (challengeType == CardType.ADMIN_GLOBAL && titlesChallengeUI != null) {
            showAdminChallenge(titlesChallengeUI)
        } else if (challengeType == CardType.ADMIN_ASSIGNED && titlesChallenge != null) {
            showAdminChallenge(titlesChallenge)
        }
    }

    /**
     * Every event that navigates is followed by onNavigationDone, which tells the view model the
     * event was consumed. Events that match no case fall through to Unit.
     */
    private fun handleNavigation(state: ActiveChallengesViewModel.NavigationState, view: View) {
        when (val navigation = state.navigation) {
            is ActiveChallengesViewModel.NavigationEvent.RecordInfo -> {
                findNavController().navigate(
                    DetailsChallengeFragmentDirections.actionToRecordNavGraph(navigation.recordId)
                )
                viewModel.onNavigationDone()
            }
            is ActiveChallengesViewModel.NavigationEvent.SearchResultEmpty -> {
                // The empty-result route passes navigation.searchResult as the third argument with
                // the "javaClassEmpty" marker. The contents route below passes null there and
                // sends navigation.recordsIds as a fifth argument with "javaClassContents".
                findNavController().navigate(
                    DetailsChallengeFragmentDirections.actionToSearchResultFragment(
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
                    DetailsChallengeFragmentDirections.actionToSearchResultFragment(
                        null,
                        null,
                        null,
                        "javaClassContents",
                        navigation.recordsIds
                    )
                )
                viewModel.onNavigationDone()
            }
            is ActiveChallengesViewModel.NavigationEvent.GoBack -> {
                // Back is pressed only while this view is visible. When it is hidden,
                // onNavigationDone is not called here, and the GoBack event is left in the
                // navigation state.
                if (view.isVisible) {
                    activity?.onBackPressed()
                    viewModel.onNavigationDone()
                }
            }
            else -> Unit

        }
    }

    /**
     * The bar and counter start with the overall progress. The horizontal past-days list lets the
     * user switch them to a single day's total, while the title and description stay based on the
     * target.
     */
    private fun showDailyChallenge(dailyChallenge: DailyChallengeUI) {
        hideDayCounter()
        binding.dailyList.setVisibleOrHiddenDefaulted(true)
        binding.progressChallenge.setProgressOf(
            dailyChallenge.progress.toFloat(),
            dailyChallenge.targetMinutes.toFloat(),
            true
        )
        binding.progressChallenge.setIcon(
            ContextCompat.getDrawable(requireContext(), R.drawable.i_challenge_daily)
        )
        // targetMinutes chooses the plural form and also fills the number. For example, 1 selects
        // the singular form and 30 the plural one in languages that distinguish them.
        binding.titleChallenge.text = resources.getQuantityString(
            R.plurals.CHALLENGES_SEVERAL_MINUTES_PER_DAY_PLURALS,
            dailyChallenge.targetMinutes,
            dailyChallenge.targetMinutes.toString().stripDecimalPoint()
        )
        binding.contentChallenge.text = resources.getQuantityString(
            R.plurals.CHALLENGES_MINUTES_PER_DAY_PLURALS,
            dailyChallenge.targetMinutes,
            dailyChallenge.targetMinutes.toString().stripDecimalPoint()
        )
        binding.run {
            contentChallenge.highlightText(
                dailyChallenge.targetMinutes.toString().stripDecimalPoint()
            )
            titleConsume.text = getString(R.string.REUSABLE_KEY_MINUTES) + ":"
            valueConsume.setSeparatedText(
                dailyChallenge.progress.toString().stripDecimalPoint(),
                dailyChallenge.targetMinutes.toString().stripDecimalPoint(),
                "/"
            )
            // Builds the spoken text by plain concatenation. For example, progress 12 and target
            // 30 give "12", then the localized out-of string, then "30", with no spaces added
            // here.
            valueConsume.contentDescription =
                "${dailyChallenge.progress}${getString(R.string.ACCESSIBILITY_OUT_OF)}${dailyChallenge.targetMinutes}"
            authorChallenge.setSeparatedText(
                getString(R.string.CHALLENGES_CREATED_BY_USER),
                AppUtils.formatIsoDate(dailyChallenge.creationDate),
                " - "
            )
        }
        // A fresh adapter and layout manager are created on every render, so each new emission of
        // challengeState resets the list and its selection.
        val challengeRecyclerAdapter = PastDaysAdapter()
        binding.dailyList.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.dailyList.adapter = challengeRecyclerAdapter
        // The completed label shows once progress reaches or passes the target. For example, 30 of
        // 30 shows it and 29 of 30 hides it.
        binding.textCompleted.setVisibleOrHiddenDefaulted(
            dailyChallenge.progress >= dailyChallenge.targetMinutes
        )
        // A tapped day replaces only the counter, the progress bar and the completed label with
        // that day's totalMinutes, measured against the same daily target.
        challengeRecyclerAdapter.dayClickListener = { selectedDay: PastDaysChallengeUI ->
            binding.valueConsume.setSeparatedText(
                selectedDay.totalMinutes.toString().stripDecimalPoint(),
                dailyChallenge.targetMinutes.toString().stripDecimalPoint(),
                "/"
            )
            binding.progressChallenge.setProgressOf(
                selectedDay.totalMinutes.toFloat(),
                dailyChallenge.targetMinutes.toFloat(),
                true
            )
            binding.textCompleted.setVisibleOrHiddenDefaulted(
                selectedDay.totalMinutes >= dailyChallenge.targetMinutes
            )
        }
        // The target is passed as a float together with the past days. selectToday then marks the
        // current day in the list.
        challengeRecyclerAdapter.setDays(dailyChallenge.pastDays, dailyChallenge.targetMinutes.toFloat())
        challengeRecyclerAdapter.selectToday()
        binding.run {
            // Re-anchors the author line below the section this card shows: dailyList here,
            // buttonContent for admin cards and titleList for monthly cards.
            val params = authorChallenge.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = dailyList.id
            authorChallenge.layoutParams = params
        }
    }

    /**
     * Used for both assigned and global admin challenges. Unlike the personal cards, it keeps the
     * remaining-days counter and shows the content button.
     */
    private fun showAdminChallenge(adminChallenge: AdminChallengesUI) {
        binding.run {
            textCompleted.setVisibleOrHiddenDefaulted(adminChallenge.progress >= adminChallenge.target)
            buttonContent.setVisibleOrHiddenDefaulted(true)
            progressChallenge.setProgressOf(
                adminChallenge.progress.toFloat(),
                adminChallenge.target.toFloat(),
                true
            )
            progressChallenge.setIcon(
                ContextCompat.getDrawable(requireContext(), R.drawable.i_badge_challenge)
            )
            titleChallenge.text = adminChallenge.name
            contentChallenge.text = getChallengeTypeLabel(adminChallenge.type)
            titleDay.text = getString(R.string.REUSABLE_KEY_REMAINING_DAYS) + ":"
            // Takes the milliseconds left until expirationDate and truncates them to whole days.
            // For example, 36 hours left shows 1. Once the date has passed, the difference is
            // negative, so the value is 0 or below.
            valueDay.text = TimeUnit.MILLISECONDS.toDays(
                adminChallenge.expirationDate - System.currentTimeMillis()
            ).toString().stripDecimalPoint()

            titleConsume.text = getString(R.string.CHALLENGES_FINISHED_CONTENTS) + ":"
            valueConsume.setSeparatedText(
                adminChallenge.progress.toString().stripDecimalPoint(),
                adminChallenge.target.toString().stripDecimalPoint(),
                "/"
            )
            valueConsume.contentDescription =
                "${adminChallenge.progress}${getString(R.string.ACCESSIBILITY_OUT_OF)}${adminChallenge.target}"
            authorChallenge.setSeparatedText(
                getString(R.string.CHALLENGES_CREATED_BY_ADMIN),
                AppUtils.formatDate(adminChallenge.creationDate),
                " - "
            )
            val params = authorChallenge.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = buttonContent.id
            authorChallenge.layoutParams = params
        }
        // The listener is replaced on each render, so it always acts on the latest admin
        // challenge.
        binding.buttonContent.setOnClickListener {
            onChallengeButtonClick(adminChallenge, it)
        }
    }

    /**
     * The parameter is named adminChallenge but holds the monthly personal challenge.
     */
    private fun showMonthlyChallenge(adminChallenge: MonthlyChallengeUI) {
        binding.run {
            textCompleted.setVisibleOrHiddenDefaulted(adminChallenge.progress >= adminChallenge.targetTitles)
            hideDayCounter()
            progressChallenge.setProgressOf(
                adminChallenge.progress.toFloat(),
                adminChallenge.targetTitles.toFloat(),
                true
            )
            progressChallenge.setIcon(
                ContextCompat.getDrawable(requireContext(), R.drawable.i_challenge_monthly)
            )
            titleChallenge.text = resources.getQuantityString(
                R.plurals.CHALLENGES_SEVERAL_TITLES_PER_MONTH_PLURALS,
                adminChallenge.targetTitles,
                adminChallenge.targetTitles.toString().stripDecimalPoint()
            )
            // Uses integer division of 30 by targetTitles, so targetTitles must be nonzero. For
            // example, a target of 4 gives 7, which picks the plural form and is also the
            // displayed number. A target above 30 gives 0.
            contentChallenge.text = resources.getQuantityString(
                R.plurals.CHALLENGES_CONTENTS_PER_DAY_PLURALS,
                30 / adminChallenge.targetTitles,
                30 / adminChallenge.targetTitles,
            )
            // Highlights the same quotient inside the text it was just formatted into.
            contentChallenge.highlightText(
                (30 / adminChallenge.targetTitles).toString(),
            )
            titleConsume.text = getString(R.string.CHALLENGES_FINISHED_CONTENTS) + ":"
            valueConsume.setSeparatedText(
                adminChallenge.progress.toString().stripDecimalPoint(),
                adminChallenge.targetTitles.toString().stripDecimalPoint(),
                "/"
            )
            valueConsume.contentDescription =
                "${adminChallenge.progress}${getString(R.string.ACCESSIBILITY_OUT_OF)}${adminChallenge.targetTitles}"
            authorChallenge.setSeparatedText(
                getString(R.string.CHALLENGES_CREATED_BY_USER),
                AppUtils.formatIsoDate(adminChallenge.creationDate),
                " - "
            )
        }
        // Converts each completed title into the model the record list view expects, keeping the
        // original order.
        val adapterRecycler: MutableList<RecordAdapterModel> = mutableListOf()
        adminChallenge.titlesCompleted.forEach {
            adapterRecycler.add(it.toRecordAdapterModel())
        }
        binding.titleList.setRecordItems(adapterRecycler)
        // A tapped record's id is routed through the view model rather than navigating from here.
        binding.titleList.setOnItemClickResource {
            viewModel.onNavigationRecord(it.id)
        }
        binding.run {
            val params = authorChallenge.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = titleList.id
            authorChallenge.layoutParams = params
        }
    }

    /**
     * Checkout challenges get the checkouts label and reading-time challenges the hours label. Any
     * other type falls back to the titles label.
     */
    private fun getChallengeTypeLabel(type: ChallengeType): String {
        return when (type) {
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> {
                getString(R.string.CHALLENGES_INFO_TYPE_CHECKOUTS)
            }
            ChallengeType.READING_TIME_CHALLENGE -> {
                getString(R.string.CHALLENGES_INFO_TYPE_HOURS)
            }
            else -> {
                getString(R.string.CHALLENGES_INFO_TYPE_TITLES)
            }
        }
    }

    /**
     * When the challenge lists specific contents, their ids go to the view model for a records
     * navigation. An empty list triggers a search request instead.
     */
    private fun onChallengeButtonClick(
        adminChallenge: AdminChallengesUI,
        itemView: View
    ) {
        if (adminChallenge.contents.isNotEmpty()) {
            viewModel.onNavigationToRecords(adminChallenge.contents)
        } else {
            viewModel.sendRequestSearch()
        }
    }

    /**
     * Used by the personal cards. It hides the days column and its divider, then pins titleConsume
     * to the parent's start with no margin. Setting startToEnd to -1 (ConstraintLayout's UNSET)
     * drops its previous start anchor.
     */
    private fun hideDayCounter() {
        binding.run {
            titleDay.setVisibleOrHiddenDefaulted(false)
            valueDay.setVisibleOrHiddenDefaulted(false)
            viewVerticalDivider.setVisibleOrHiddenDefaulted(false)
            val params = titleConsume.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToEnd = -1
            params.marginStart = 0
            titleConsume.layoutParams = params
        }
    }

    /**
     * Empty, but its class name serves as the fragment tag when the goal dialog is shown.
     */
    companion object
}
