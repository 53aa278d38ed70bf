/*
 * onCreateView fills the header, asks the view model to load, and subscribes to its LiveData and
 * flows. showOptions rebuilds the option rows whenever the item order or the show flags change.
 * Each row click goes through open, which either navigates through MoreFragmentDirections or hands
 * the action to the view model or to another activity. While the view is started, two collectors
 * run: one turns the view model's Account destination into a navigation, and the other turns
 * NavigationViewModel requests into the same open calls a row click makes.
 */
package velvitro.reader_kotlin.ui.more.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.config.AccountType
import app.library.model.ItemsShowMore
import app.links.PublicPage
import app.ui.binding.MoreFragmentBinding
import app.ui.binding.ViewMoreOptionItemBinding
import app.userlists.BaseFragment
import app.userlists.ImageMessageDialog
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import more.MoreItem
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import usecase.account.GetUserAccountUseCase
import util.AppUtils
import velvitro.reader.information.view.intent.InformationIntent
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.more.viewmodels.MoreViewModel
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingActivity

/**
 * The More tab: the patron's name and photo, the library's logo and one row per entry of the
 * view model's itemsOrder that the library has on (itemsShow, as the drawer reads it), each opening
 * its section. Opened with "navigateToBookClub" (bookshelf, record screen) it goes on to the book
 * club; a Holds / Notifications request of the activity's NavigationViewModel (a hold just placed,
 * a notification tapped) goes on to that section.
 */
class MoreFragment : BaseFragment() {

    /**
     * Set in onCreateView before the observers are registered, since all of them read it.
     */
    private lateinit var binding: MoreFragmentBinding
    private val viewModel: MoreViewModel by viewModel()
    /**
     * Owned by the activity, so requests posted from other screens reach this fragment.
     */
    private val navigationViewModel: NavigationViewModel by viewModel(ownerProducer = { requireActivity() })
    /**
     * Holds the notifications row only while it is shown; showOptions sets it to null before
     * rebuilding, so unread updates never touch a removed row.
     */
    private var notificationsRow: ViewMoreOptionItemBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MoreFragmentBinding.inflate(inflater, container, false)
        // The first call resolves the use case from Koin, and the second () invokes it to get the
        // account.
        binding.userName.text = get<GetUserAccountUseCase>()().name
        binding.avatar.loadUserPhoto()
        viewModel.onCreateView()
        observeViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is removed before navigating, so a later view of this fragment that runs this
        // again does not send the patron back to the book club.
        if (arguments?.getBoolean("navigateToBookClub") == true) {
            arguments?.remove("navigateToBookClub")
            findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToBookClubFragment())
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is fetched again each time the screen comes back, for example after returning
        // from the notifications section.
        viewModel.getCountUnreadNotifications()
    }

    private fun observeViewModel() {
        viewModel.logo.observe(viewLifecycleOwner) {
            // R.drawable.no_logo is passed as the fallback image for the library logo.
            GlideHelper.getInstance().loadImagePriority(it, binding.icon, R.drawable.no_logo)
        }
        viewModel.itemsOrder.observe(viewLifecycleOwner, ::showOptions)
        // A flag change reuses the current order, and nothing is drawn if the order has not
        // arrived yet; since showOptions also waits for the flags, rows appear only once both are
        // known.
        viewModel.itemsShow.observe(viewLifecycleOwner) { viewModel.itemsOrder.value?.let(::showOptions) }
        viewModel.unRead.observe(viewLifecycleOwner) { count ->
            notificationsRow?.counter?.apply { text = "$count"; isVisible = count > 0 }
        }
        viewModel.openSupportZendesk.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) AppUtils.openSupportChat(getString(R.string.libraryName), requireContext())
        }
        viewModel.openSupportMsg.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { ImageMessageDialog(requireContext(), it, R.drawable.i_support).show() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.navigationState.collect {
                        // Any destination other than Account, including none, is skipped.
                        val account = it.navigation as? MoreViewModel.NavigationDestination.Account ?: return@collect
                        viewModel.navigationDone()
                        findNavController().navigate(
                            MoreFragmentDirections.actionMoreFragmentToUserAccountFragment(account.hasUserGroups, account.userGroupsUi)
                        )
                    }
                }
                navigationViewModel.state.collect {
                    // HoldsFragment marks a Holds request done itself
                    when (it) {
                        // open does not check the show flags, so this navigates to holds even when
                        // the holds row is hidden.
                        NavigationViewModel.NavigationEvent.Holds -> open(MoreItem.HOLD)
                        NavigationViewModel.NavigationEvent.Notifications -> {
                            navigationViewModel.navigationDone()
                            open(MoreItem.NOTIFICATIONS)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun showOptions(items: List<MoreItem>) {
        // No rows until the library's flags are known.
        val flags = viewModel.itemsShow.value ?: return
        // The rows are rebuilt from scratch, so repeated order or flag updates never duplicate
        // them.
        binding.optionsList.removeAllViews()
        notificationsRow = null
        // Rows keep the given order, and hidden items are dropped without a gap: with the order
        // SETTINGS, HOLD, HELP and showHold false, the rows are SETTINGS then HELP.
        items.filter { flags.shows(it) }.forEach { item ->
            ViewMoreOptionItemBinding.inflate(layoutInflater, binding.optionsList, true).apply {
                title.text = title(item)
                // Counters start hidden; only the notifications row's counter is later changed, by
                // the unRead observer.
                counter.isVisible = false
                separator.isVisible = item == MoreItem.SETTINGS
                root.setOnClickListener { open(item) }
                if (item == MoreItem.NOTIFICATIONS) notificationsRow = this
            }
        }
    }

    /** Whether the library has [item]'s section on; history, notifications, account and about always show. */
    private fun ItemsShowMore.shows(item: MoreItem) = when (item) {
        MoreItem.BOOK_CLUB -> showBookClub
        MoreItem.CAREER_PLAN -> showCareerPlan
        MoreItem.HOLD -> showHold
        MoreItem.EVENTS -> showEvents
        MoreItem.PURCHASE_SUGGESTION -> showPurchaseSuggestion
        MoreItem.CHALLENGES -> showChallenges
        MoreItem.GAMIFICATION -> showGamification
        MoreItem.STATISTICS -> showStatistics
        MoreItem.ONBOARDING -> showOnBoarding
        MoreItem.INVITATION -> showInvitations
        MoreItem.SETTINGS -> showSettings
        MoreItem.HELP -> showHelp
        MoreItem.SUPPORT -> showSupport
        MoreItem.INTRODUCTION -> showIntroduction
        MoreItem.HISTORY, MoreItem.NOTIFICATIONS, MoreItem.ACCOUNT, MoreItem.INFO -> true
    }

    /**
     * Titles depend on the customer type. Corporate accounts swap the events, history and
     * statistics names; for example, history shows LEARNING_PASSPORT_TITLE instead of
     * HISTORY_TITLE. Career plan and onboarding choose a title per type and fall back to a general
     * one.
     */
    private fun title(item: MoreItem): String {
        // A null type matches none of the typed branches, so it gets the general titles and
        // corporate is false.
        val type = viewModel.customerType.value
        val corporate = type == AccountType.CORPORATE.toString()
        return getString(when (item) {
            // Returns early with a ready string and skips the outer getString; an empty or missing
            // club name falls back to the resource.
            MoreItem.BOOK_CLUB -> return viewModel.bookClubName.value?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
            MoreItem.CAREER_PLAN -> when (type) {
                AccountType.CORPORATE.toString() -> R.string.CAREER_PLANS_TITLE_CORPORATE
                AccountType.ACADEMIC.toString() -> R.string.CAREER_PLANS_TITLE_ACADEMIC
                AccountType.SCHOOL.toString() -> R.string.CAREER_PLANS_TITLE_SCHOOL
                else -> R.string.CAREER_PLANS_TITLE
            }
            MoreItem.HOLD -> R.string.HOLDS
            MoreItem.EVENTS -> if (corporate) R.string.LEARNING_EVENTS_TITLE else R.string.EVENTS_TITLE
            MoreItem.PURCHASE_SUGGESTION -> R.string.CONTENT_SUGGESTIONS_TITLE
            MoreItem.HISTORY -> if (corporate) R.string.LEARNING_PASSPORT_TITLE else R.string.HISTORY_TITLE
            MoreItem.CHALLENGES -> R.string.CHALLENGES_SECTION_TITLE
            MoreItem.GAMIFICATION -> R.string.GAMIFICATION_SECTION_TITLE
            MoreItem.STATISTICS -> if (corporate) R.string.LEARNING_HABIT_TITLE else R.string.STATISTICS
            MoreItem.NOTIFICATIONS -> R.string.NOTIFICATION_SECTION_NAME
            MoreItem.ONBOARDING -> when (type) {
                AccountType.CORPORATE.toString() -> R.string.LEARNING_PROFILE_TITLE
                AccountType.ACADEMIC.toString() -> R.string.AREA_STUDY_TITLE
                else -> R.string.ONBOARDING_TITLE
            }
            MoreItem.INVITATION -> R.string.GUESTS_SECTION_TITLE
            MoreItem.SETTINGS -> R.string.SETTINGS
            MoreItem.ACCOUNT -> R.string.ACCOUNT_TITLE
            MoreItem.HELP -> R.string.HELP
            MoreItem.SUPPORT -> R.string.SUPPORT_SECTION_TITLE
            MoreItem.INFO -> R.string.ABOUT_TITLE
            MoreItem.INTRODUCTION -> R.string.INTRODUCTORY_PAGE_TITLE
        })
    }

    /**
     * Each branch yields either a navigation direction or null; the null branches do their own
     * work and skip navigate.
     */
    private fun open(item: MoreItem) {
        // On a wide screen, challenges and statistics open their tablet destinations.
        val wide = AppUtils.isWideScreen()
        when (item) {
            MoreItem.BOOK_CLUB -> MoreFragmentDirections.actionMoreFragmentToBookClubFragment()
            MoreItem.CAREER_PLAN -> MoreFragmentDirections.actionMoreFragmentToCareerPlanFragment()
            MoreItem.HOLD -> MoreFragmentDirections.actionMoreFragmentToHoldsFragment()
            MoreItem.EVENTS -> MoreFragmentDirections.actionMoreFragmentToEventsFragment()
            MoreItem.PURCHASE_SUGGESTION -> MoreFragmentDirections.actionMoreFragmentToMelleRixFragment()
            MoreItem.HISTORY -> MoreFragmentDirections.actionMoreFragmentToHistoryFragment()
            MoreItem.CHALLENGES -> if (wide) MoreFragmentDirections.actionMoreFragmentToChallengesTabletFragment()
                else MoreFragmentDirections.actionMoreFragmentToChallengesMainFragment()
            MoreItem.GAMIFICATION -> MoreFragmentDirections.actionMoreFragmentToGamificationFragment()
            MoreItem.STATISTICS -> if (wide) MoreFragmentDirections.actionMoreFragmentToStatisticsTabletFragment()
                else MoreFragmentDirections.actionMoreFragmentToStatisticsFragment()
            MoreItem.NOTIFICATIONS -> MoreFragmentDirections.actionMoreFragmentToNotificationFragment()
            MoreItem.INVITATION -> MoreFragmentDirections.actionMoreFragmentToInvitationsFragment()
            MoreItem.SETTINGS -> MoreFragmentDirections.actionMoreFragmentToSettingsFragment()
            MoreItem.HELP -> MoreFragmentDirections.actionMoreFragmentToHelpFragment()
            MoreItem.INTRODUCTION -> MoreFragmentDirections.actionMoreFragmentToIntroductionActivity()
            // The account screen is opened later by the navigationState collector, once the view
            // model posts the Account destination.
            MoreItem.ACCOUNT -> null.also { viewModel.navigateToUserAccount() }
            MoreItem.SUPPORT -> null.also { viewModel.onSupportClicked() }
            MoreItem.INFO -> null.also { InformationIntent(requireContext(), PublicPage.ABOUT).start() }
            MoreItem.ONBOARDING -> null.also {
                startActivity(Intent(requireContext(), OnboardingActivity::class.java).putExtra("bundle_is_from_login", false))
            }
        }?.let { findNavController().navigate(it) }
    }
}
