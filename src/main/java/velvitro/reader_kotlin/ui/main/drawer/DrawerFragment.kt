/*
 * Builds the app's side navigation drawer in code and keeps it in step with several shared view
 * models. At creation it makes one DrawerItemView per destination, but the views join the layout
 * only when the drawer state's itemsOrder arrives. A tap on an item either navigates through the
 * NavController or goes to the drawer view model. A destination-changed listener moves the
 * highlight when navigation happens elsewhere. createOptions must run before initObservers and the
 * listener, because both reach the lateinit option fields, options and currentItemSelected;
 * uiState holds the last applied drawer state so the list is rebuilt only when its order changes.
 */
package velvitro.reader_kotlin.ui.main.drawer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.PointerIcon
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.common.setVisibleOrHiddenDefaulted
import app.config.AccountType
import app.library.model.ItemsShowMore
import app.network.CookieHelper
import app.ui.binding.DrawerBinding
import app.ui.photo.StyledDialogBuilder
import app.ui.widgets.DrawerItemView
import app.userlists.ImageMessageDialog
import util.AppUtils
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.events.EventsViewModel
import velvitro.reader_kotlin.ui.main.MainViewModel
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import compat.ColorResolver
import app.preferences.hide

class DrawerFragment : Fragment() {
    /**
     * Assigned at the top of onCreateView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DrawerBinding

    /**
     * Koin activityViewModel gives activity-scoped instances, so this fragment shares these view
     * models with other fragments of the same activity and they outlive a recreated fragment view.
     */
    private val drawerViewModel: DrawerViewModel by activityViewModel()
    private val userAccountViewModel: UserAccountViewModel by activityViewModel()
    private val notificationViewModel: NotificationViewModel by activityViewModel()
    private val mainViewModel: MainViewModel by activityViewModel()
    private val eventsViewModel: EventsViewModel by activityViewModel()

    /**
     * Destination to nav id for items that navigate directly. SHARE and SUPPORT have no entry
     * here, so onOptionClick routes them to onDestinationClick. The destination listener also
     * reads this map in reverse to find which item to highlight.
     */
    private val optionNavIds = mapOf(
        DrawerViewModel.Destination.CATALOG to R.id.home_nav_graph,
        DrawerViewModel.Destination.SEARCH to R.id.search_nav_graph,
        DrawerViewModel.Destination.BOOKSHELF to R.id.bookshelf_nav_graph,
        DrawerViewModel.Destination.HOLD to R.id.holdsFragment,
        DrawerViewModel.Destination.LIST to R.id.lists_nav_graph,
        DrawerViewModel.Destination.PURCHASE_SUGGESTION to R.id.melleRixFragment,
        DrawerViewModel.Destination.HISTORY to R.id.historyFragment,
        DrawerViewModel.Destination.STATISTICS to R.id.statisticsTabletFragment,
        DrawerViewModel.Destination.CHALLENGES to R.id.challengesTabletFragment,
        DrawerViewModel.Destination.GAMIFICATION to R.id.gamificationFragment,
        DrawerViewModel.Destination.BOOK_CLUB to R.id.bookClubFragment,
        DrawerViewModel.Destination.NOTIFICATIONS to R.id.notificationFragment,
        DrawerViewModel.Destination.SETTINGS to R.id.settings_nav_graph,
        DrawerViewModel.Destination.HELP to R.id.helpFragment,
        DrawerViewModel.Destination.INFO to R.id.settingsInformationFragment,
        DrawerViewModel.Destination.INTRODUCTION to R.id.introductionActivity,
        DrawerViewModel.Destination.EVENTS to R.id.eventsFragment2,
        DrawerViewModel.Destination.CAREER_PLAN to R.id.careerPlanFragment,
        DrawerViewModel.Destination.ONBOARDING to R.id.learningProfileFragment,
        DrawerViewModel.Destination.INVITATION to R.id.invitationsFragment
    )

    /**
     * Assigned only in createOptions; reading any of them earlier throws.
     */
    private lateinit var catalogOption: DrawerItemView
    private lateinit var searchOption: DrawerItemView
    private lateinit var bookshelfOption: DrawerItemView
    private lateinit var listOption: DrawerItemView
    private lateinit var historyOption: DrawerItemView
    private lateinit var holdOption: DrawerItemView
    private lateinit var purchaseSuggestionOption: DrawerItemView
    private lateinit var statisticsOption: DrawerItemView
    private lateinit var bookClubOption: DrawerItemView
    private lateinit var introductionOption: DrawerItemView
    private lateinit var onboardingOption: DrawerItemView
    private lateinit var shareOption: DrawerItemView
    private lateinit var notificationOption: DrawerItemView
    private lateinit var challengesOption: DrawerItemView
    private lateinit var gamificationOption: DrawerItemView
    private lateinit var settingsOption: DrawerItemView
    private lateinit var helpOption: DrawerItemView
    private lateinit var supportOption: DrawerItemView
    private lateinit var infoOption: DrawerItemView
    private lateinit var invitationsOption: DrawerItemView
    private lateinit var eventsOption: DrawerItemView
    private lateinit var careerPlanOption: DrawerItemView

    /**
     * Starts as catalogOption. selectOption always clears this first, so it must be set before any
     * selection.
     */
    private lateinit var currentItemSelected: DrawerItemView
    /**
     * Same keys as optionNavIds plus SHARE and SUPPORT; onOptionClick looks up a tapped view's key
     * here by value.
     */
    private lateinit var options : Map<DrawerViewModel.Destination, DrawerItemView>
    /**
     * Null until the first drawer state is applied, so the first emission always rebuilds the
     * list: null?.itemsOrder is null, which never equals a list.
     */
    private var uiState : DrawerViewModel.DrawerUiState? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DrawerBinding.inflate(layoutInflater)

        // Loaded once here and reloaded later whenever the drawer, main or account view models
        // signal a photo change.
        binding.circleUserPhoto.loadUserPhoto()

        // The fragment only reports the tap; collapsing or expanding is left to whatever observes
        // the drawer view model.
        binding.menuButton.setOnClickListener {
            drawerViewModel.onChangeCollapseState()
        }

        // Must precede initObservers and the listener below, since both dereference the option
        // fields and options.
        createOptions()
        initObservers()

        // For example, back navigation to R.id.holdsFragment is not in the explicit cases, so the
        // reverse lookup finds HOLD and highlights holdOption. A destination in neither place,
        // such as userAccountFragment, leaves the highlight unchanged.
        findNavController().addOnDestinationChangedListener { current, destination, args ->
            when (destination.id) {
                // These four fragment ids are matched on their own because optionNavIds holds
                // graph ids for those items, not the ids of the fragments shown.
                R.id.bookshelfFragment -> selectOption(bookshelfOption)
                R.id.catalogFragment2 -> selectOption(catalogOption)
                R.id.searchFragment -> selectOption(searchOption)
                R.id.userListsFragment -> selectOption(listOption)
                else -> {
                    if (optionNavIds.values.contains(destination.id)) {
                        // The values appear distinct, so first() picks the single key whose nav id
                        // matches.
                        val destinationKey = optionNavIds.filterValues { it == destination.id }.keys.first()
                        // Every key of optionNavIds also has an entry in options, so this lookup
                        // finds a view.
                        selectOption(options[destinationKey])
                    }
                }
            }
            if (destination.id == R.id.bookshelfFragment) {
                selectOption(bookshelfOption)
            }
        }
        return binding.root
    }

    /**
     * Changes only two labels; all others keep whatever text they last had.
     */
    private fun setAcademicTitles() {
        onboardingOption.setText(getString(R.string.AREA_STUDY_TITLE))
        careerPlanOption.setText(getString(R.string.CAREER_PLANS_TITLE_ACADEMIC))
    }

    /**
     * None of the title setters restores the default texts, so a label changed here keeps that
     * text until another setter or a rebuild of the fragment replaces it.
     */
    private fun setCorporateTitles() {
        purchaseSuggestionOption.setText(getString(R.string.CONTENT_SUGGESTIONS_TITLE))
        historyOption.setText(getString(R.string.LEARNING_PASSPORT_TITLE))
        onboardingOption.setText(getString(R.string.LEARNING_PROFILE_TITLE))
        statisticsOption.setText(getString(R.string.LEARNING_HABIT_TITLE))
        eventsOption.setText(getString(R.string.LEARNING_EVENTS_TITLE))
        careerPlanOption.setText(getString(R.string.CAREER_PLANS_TITLE_CORPORATE))
    }
    private fun setSchoolTitles() {
        careerPlanOption.setText(getString(R.string.CAREER_PLANS_TITLE_SCHOOL))
    }


    /**
     * Builds every item view but adds none to the layout; the state collector adds them in
     * itemsOrder.
     */
    private fun createOptions() {
        val context = requireContext()

        catalogOption =
            DrawerItemView(context, attrs = null, textRes = R.string.CATALOG_TITLE, iconRes = R.drawable.i_catalog_24)
        // Catalog starts highlighted and is recorded as the current item, so the first
        // selectOption call has something to clear.
        catalogOption.apply {
            setSelectedItem(true)
            currentItemSelected = this
        }

        searchOption = DrawerItemView(context, attrs = null, textRes = R.string.SEARCH, iconRes = R.drawable.i_search_bottom_24)
        bookshelfOption = DrawerItemView(context, attrs = null, textRes = R.string.BOOKSHELF_SECTION_TITLE, iconRes = R.drawable.i_shelves_bottom_24)
        listOption = DrawerItemView(context, attrs = null, textRes = R.string.LISTS_FILTER_NAME, iconRes = R.drawable.i_favorite_list_24)
        historyOption = DrawerItemView(context, attrs = null, textRes = R.string.HISTORY_TITLE, iconRes = R.drawable.i_loan_history_24)
        holdOption = DrawerItemView(context, attrs = null, textRes = R.string.HOLDS, iconRes = R.drawable.i_holds_24)
        purchaseSuggestionOption = DrawerItemView(context, attrs = null, textRes = R.string.CONTENT_SUGGESTIONS_TITLE, iconRes = R.drawable.i_suggestion_24)
        statisticsOption = DrawerItemView(context, attrs = null, textRes = R.string.STATISTICS, iconRes = R.drawable.i_statistics_24)
        bookClubOption = DrawerItemView(context, attrs = null, textRes = R.string.BOOK_CLUB, iconRes = R.drawable.i_bookclub_24)
        introductionOption = DrawerItemView(context, attrs = null, textRes = R.string.INTRODUCTORY_PAGE_TITLE, iconRes = R.drawable.i_intro_24)
        onboardingOption = DrawerItemView(context, attrs = null, textRes = R.string.ONBOARDING_TITLE, iconRes = R.drawable.i_tastes_24)
        shareOption = DrawerItemView(context, attrs = null, textRes = R.string.RECOMMEND_APP_TITLE, iconRes = R.drawable.i_share_24)
        notificationOption = DrawerItemView(context, attrs = null, textRes = R.string.NOTIFICATION_SECTION_NAME, iconRes = R.drawable.i_notifications_24)
        challengesOption = DrawerItemView(context, attrs = null, textRes = R.string.CHALLENGES_SECTION_TITLE, iconRes = R.drawable.i_challenge_24)
        gamificationOption = DrawerItemView(context, attrs = null, textRes = R.string.GAMIFICATION_SECTION_TITLE, iconRes = R.drawable.i_medal_24)
        settingsOption = DrawerItemView(context, attrs = null, textRes = R.string.SETTINGS, iconRes = R.drawable.i_setting_24)
        helpOption = DrawerItemView(context, attrs = null, textRes = R.string.HELP, iconRes = R.drawable.i_help_24)
        supportOption = DrawerItemView(context, attrs = null, textRes = R.string.SUPPORT_SECTION_TITLE, iconRes = R.drawable.i_support_agent_24)
        infoOption = DrawerItemView(context, attrs = null, textRes = R.string.ABOUT_TITLE, iconRes = R.drawable.i_info_24)
        invitationsOption = DrawerItemView(context, attrs = null, textRes = R.string.GUESTS_SECTION_TITLE, iconRes = R.drawable.ic_guest_24)
        eventsOption = DrawerItemView(context, attrs = null, textRes = R.string.EVENTS_TITLE, iconRes = R.drawable.i_calendar_24)
        // Stays hidden until the events collector reports showEventsSection.
        eventsOption.hide()
        careerPlanOption = DrawerItemView(context, attrs = null, textRes = R.string.CAREER_PLANS_TITLE, iconRes = R.drawable.ic_i_career_plan_24)
        options = mapOf(
            DrawerViewModel.Destination.CATALOG to catalogOption,
            DrawerViewModel.Destination.SEARCH to searchOption,
            DrawerViewModel.Destination.BOOKSHELF to bookshelfOption,
            DrawerViewModel.Destination.LIST to listOption,
            DrawerViewModel.Destination.HISTORY to historyOption,
            DrawerViewModel.Destination.HOLD to holdOption,
            DrawerViewModel.Destination.CAREER_PLAN to careerPlanOption,
            DrawerViewModel.Destination.PURCHASE_SUGGESTION to purchaseSuggestionOption,
            DrawerViewModel.Destination.STATISTICS to statisticsOption,
            DrawerViewModel.Destination.BOOK_CLUB to bookClubOption,
            DrawerViewModel.Destination.INTRODUCTION to introductionOption,
            DrawerViewModel.Destination.ONBOARDING to onboardingOption,
            DrawerViewModel.Destination.SHARE to shareOption,
            DrawerViewModel.Destination.NOTIFICATIONS to notificationOption,
            DrawerViewModel.Destination.CHALLENGES to challengesOption,
            DrawerViewModel.Destination.GAMIFICATION to gamificationOption,
            DrawerViewModel.Destination.SETTINGS to settingsOption,
            DrawerViewModel.Destination.HELP to helpOption,
            DrawerViewModel.Destination.SUPPORT to supportOption,
            DrawerViewModel.Destination.INFO to infoOption,
            DrawerViewModel.Destination.INVITATION to invitationsOption,
            DrawerViewModel.Destination.EVENTS to eventsOption
        )
    }

    private fun initObservers() {
        // View.setPointerIcon and PointerIcon need API 24; older devices get no hover cursor
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.accountButton.setOnHoverListener { v, event ->
                v.setPointerIcon(
                    context?.let {
                        PointerIcon.getSystemIcon(
                            it,
                            PointerIcon.TYPE_HAND
                        )
                    }
                )
                // Returning false leaves the hover event unconsumed so normal hover handling still
                // runs.
                false
            }
        }

        // The account button is not in options. selectOption() with no argument clears the item
        // highlight, and the button gets the selected background instead. The next selectOption
        // with a real item removes that background again.
        binding.accountButton.setOnClickListener {
            selectOption()
            binding.accountButton.background = ColorResolver.getDrawable(requireContext(), R.drawable.drawer_item_selected)
            val bundle = Bundle().apply {
                // Reads a snapshot of the drawer state at click time, not a collected value.
                putBoolean("show_group", drawerViewModel.state.value.userHasGroups)
                putParcelable("available_groups", drawerViewModel.state.value.userGroups)
            }
            findNavController().navigate(R.id.userAccountFragment, bundle)
        }

        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start,
            // re-reading the current state each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                drawerViewModel.state.collect { uiState ->
                    binding.userNameTV.text = uiState.user
                    GlideHelper.getInstance().loadImagePriority(uiState.logoUrl,binding.logo, R.drawable.no_logo)
                    binding.logo.contentDescription = "${getString(R.string.app_name_branding)} ${getString(R.string.STRING_IMAGE_LOGO)}"

                    // One-shot flags: the view model is told right away that each was handled, so
                    // a re-collection after restart does not show the dialog or reload the photo
                    // again.
                    if (uiState.showError) {
                        showNoInternetDialog()
                        drawerViewModel.onErrorShown()
                    }
                    if (uiState.photoNeedsToBeUpdated) {
                        binding.circleUserPhoto.loadUserPhoto()
                        drawerViewModel.onUserPhotoUpdated()
                    }

                    // loadChat takes priority. When it is set, msgSupport is not shown on this
                    // emission, and supportLoaded acknowledges both paths.
                    if (uiState.loadChat) {
                        openSupport()
                        drawerViewModel.supportLoaded()
                    } else if (uiState.msgSupport.isNotEmpty()) {
                        ImageMessageDialog(
                            requireContext(),
                            uiState.msgSupport,
                            R.drawable.i_support
                        ).show()
                        drawerViewModel.supportLoaded()
                    }

                    // Items are rebuilt only when the order differs from the last applied state.
                    // Equal orders leave the list unchanged.
                    if(this@DrawerFragment.uiState?.itemsOrder != uiState.itemsOrder) {
                        // Every option view is removed first, so a re-added view has no parent
                        // (addView throws for a child that already has one). A destination missing
                        // from itemsOrder stays out of the list; for example, an order of CATALOG
                        // then SEARCH leaves only two items.
                        options.values.forEach { binding.drawerOptionsList.removeView(it) }
                        uiState.itemsOrder.forEach { menuItem ->
                            options[menuItem]?.setOnClickListener { onOptionClick(options[menuItem]!!) }
                            if (menuItem == DrawerViewModel.Destination.SETTINGS) {
                                options[menuItem]?.showSeparator()
                            }
                            binding.drawerOptionsList.addView(options[menuItem])
                        }
                    }

                    // customerType is a string compared with each enum's toString(). Any other
                    // value leaves every label as it was.
                    if (uiState.customerType == AccountType.CORPORATE.toString()) {
                        setCorporateTitles()
                    } else if (uiState.customerType == AccountType.ACADEMIC.toString()) {
                        setAcademicTitles()
                    } else if (uiState.customerType == AccountType.SCHOOL.toString()) {
                        setSchoolTitles()
                    }

                    // An empty bookClubName falls back to the reusable learning experiences text.
                    bookClubOption.setText(uiState.bookClubName.ifEmpty {
                        getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES)
                    })

                    // Runs on every emission, whether or not the order changed.
                    updateOptionVisibility(uiState.itemsShow)
                    // Saved only after everything is applied, so the next itemsOrder comparison is
                    // against what the list actually shows.
                    this@DrawerFragment.uiState = uiState
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // This is the only code that can show eventsOption after its creation-time hide. The
            // badge is the count as text, so zero events gives "0".
            eventsViewModel.eventsState.collect { uiState ->
                eventsOption.setVisibleOrHiddenDefaulted(uiState.showEventsSection)
                eventsOption.setBadge(string = "${uiState.eventsForToday}")
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                notificationViewModel.badgeState.collect { uiState ->
                    notificationOption.setBadge(uiState.count)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only non-emptiness of userPhoto matters; the image itself comes from
                // loadUserPhoto.
                mainViewModel.state.collect { uiState ->
                    if (uiState.userPhoto.isNotEmpty()) {
                        binding.circleUserPhoto.loadUserPhoto()
                    }
                }
            }
        }

        userAccountViewModel.loadUserPhoto.observe(viewLifecycleOwner) { userPhoto ->
            if (userPhoto.getContentIfNotHandled() == true) {
                binding.circleUserPhoto.loadUserPhoto()
            }
        }
    }

    /**
     * Covers only some items. Events visibility comes from the events collector, and search,
     * catalog, bookshelf, lists, share, notification and info are never hidden here. History is
     * forced visible.
     */
    private fun updateOptionVisibility(items: ItemsShowMore) {
        historyOption.setVisibleOrHiddenDefaulted(true)
        bookClubOption.setVisibleOrHiddenDefaulted(items.showBookClub)
        statisticsOption.setVisibleOrHiddenDefaulted(items.showStatistics)
        helpOption.setVisibleOrHiddenDefaulted(items.showHelp)
        settingsOption.setVisibleOrHiddenDefaulted(items.showSettings)
        purchaseSuggestionOption.setVisibleOrHiddenDefaulted(items.showPurchaseSuggestion)
        introductionOption.setVisibleOrHiddenDefaulted(items.showIntroduction)
        holdOption.setVisibleOrHiddenDefaulted(items.showHold)
        onboardingOption.setVisibleOrHiddenDefaulted(items.showOnBoarding)
        challengesOption.setVisibleOrHiddenDefaulted(items.showChallenges)
        careerPlanOption.setVisibleOrHiddenDefaulted(items.showCareerPlan)
        invitationsOption.setVisibleOrHiddenDefaulted(items.showInvitations)
        // showBadges only picks the label: true uses the gamification section title, false the
        // rankings title. Visibility depends on showGamification alone.
        gamificationOption.setText(
            if(items.showBadges) AppUtils.getNameOrDefault(R.string.GAMIFICATION_SECTION_TITLE, requireContext())
            else AppUtils.getNameOrDefault(R.string.GAMIFICATION_RANKINGS_SECTION_TITLE, requireContext())
        )
        gamificationOption.setVisibleOrHiddenDefaulted(items.showGamification)

        supportOption.setVisibleOrHiddenDefaulted(items.showSupport)
    }

    /**
     * Finds the tapped view's destination by value. A destination with a nav id is highlighted and
     * navigated to; one without, SHARE or SUPPORT, goes to onDestinationClick and keeps the
     * current highlight. onNavigationDone is called in every case, even if no entry matches.
     */
    private fun onOptionClick(option: DrawerItemView) {
        options.entries.firstOrNull { it.value == option }?.key?.let { destination ->
            optionNavIds[destination]?.let { navId ->
                selectOption(option)
                findNavController().navigate(navId)
            } ?: onDestinationClick(destination)
        }
        drawerViewModel.onNavigationDone()
    }

    /**
     * Only SUPPORT triggers work; SHARE and any other destination reaching here do nothing in this
     * method.
     */
    private fun onDestinationClick(destination: DrawerViewModel.Destination) {
        when (destination) {
            DrawerViewModel.Destination.SUPPORT -> drawerViewModel.onSupportClicked()
            else -> {}
        }
    }

    /**
     * With null, the old item is unhighlighted but stays recorded as current, and the account
     * background is left as is. Clearing the same item again on a later call has no further
     * effect.
     */
    private fun selectOption(option: DrawerItemView? = null) {
        currentItemSelected.setSelectedItem(false)
        option?.let {
            it.setSelectedItem(true)
            currentItemSelected = it
            binding.accountButton.background = null
        }
    }

    /**
     * Runs when the drawer state sets loadChat after onSupportClicked; without network, the error
     * dialog is shown instead of the chat.
     */
    private fun openSupport() {
        if (CookieHelper.isNetworkAvailable()) {
            AppUtils.openSupportChat(drawerViewModel.state.value.clientLibraryName, context)
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Does nothing when the fragment has no context. The dialog cannot be cancelled, so the accept
     * button is the only way to close it.
     */
    private fun showNoInternetDialog() {
        context?.let {
            val builder = StyledDialogBuilder(it)
            builder.setTitle(getString(R.string.ALERT_TITLE_ERROR))
                .setCancelable(false)
                .setMessage(getString(R.string.ERROR_NO_INTERNET_CONNECTION))
                .setPositiveButton(
                    R.string.REUSABLE_KEY_ACCEPT
                ) { dialogInterface, i -> dialogInterface?.dismiss() }
            builder.show()
        }
    }
}
