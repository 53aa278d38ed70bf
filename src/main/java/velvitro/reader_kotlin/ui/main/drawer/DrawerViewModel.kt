/*
 * Holds the navigation drawer's UI state and exposes it as read-only StateFlows for the screen to
 * observe. At construction, a single coroutine fills that state in a fixed order: the account
 * token, the library branding, the item visibility flags, the configuration, and then the user
 * groups. The configured customer type picks one of four fixed orderings of drawer destinations.
 * Screen callbacks raise flags in the state, such as a pending destination, an error, a photo
 * refresh or a chat load. Matching completion callbacks clear each flag, so it is acted on once.
 */
package velvitro.reader_kotlin.ui.main.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.AccountType
import account.GetUserGroupsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mappers.UserGroupsMapper
import app.library.model.ItemsShowMore
import app.network4.NetworkUtils
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel.Destination.*
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi
import app.repository2.VelvitroRepository
import app.repository2.UserAccountRepository
import app.usecase.GetConfigUseCase
import app.usecase.GetEntriesFlowUseCase

class DrawerViewModel(
    private val repository: UserAccountRepository,
    private val velvitroRepository: VelvitroRepository,
    private val getConfiguration: GetConfigUseCase,
    private val networkUtils: NetworkUtils,
    private val getVisibilityItemsMore: GetEntriesFlowUseCase,
    private val userHasGroupsUseCase: GetUserGroupsUseCase,
    private val showIntroduction: Boolean
) : ViewModel() {

    /**
     * Snapshot rendered by the drawer. itemsOrder stays empty until a recognised customer type
     * builds it.
     */
    data class DrawerUiState(
        val user: String = "",
        val logoUrl: String = "",
        val clientLibraryName: String = "",
        val showError: Boolean = false,
        val photoNeedsToBeUpdated: Boolean = false,
        val userHasGroups: Boolean = false,
        val userGroups: UserGroupsUi? = null,
        val bookClubName: String = "",
        val customerType: String = "",
        val itemsOrder: List<Destination> = mutableListOf(),
        val itemsShow: ItemsShowMore = ItemsShowMore(),
        val loadChat: Boolean = false,
        val msgSupport: String = ""
    )

    private val _state = MutableStateFlow(DrawerUiState())
    val state = _state.asStateFlow()

    /**
     * Single pending navigation request. It starts on BOOKSHELF, so the drawer opens there unless
     * another destination is chosen first.
     */
    data class NavigationState(
        val destination: Destination = BOOKSHELF
    )
    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState = _navigationState.asStateFlow()

    /**
     * Destinations that need a network connection to open.
     */
    private val checkedDestinations = listOf(SUPPORT)

    init {
        /**
         * Each collect suspends until its flow completes, so these steps run strictly one after
         * another. The itemsShow value set by the third step must be in the state before the
         * configuration step reads it when building the item order.
         */
        viewModelScope.launch {
            repository.getTokenFlow().collect { token -> _state.update { it.copy(user = token) } }
            velvitroRepository.getLibrary().collect { library ->
                _state.update { it.copy(logoUrl = library.logo, clientLibraryName = library.name) }
            }
            getVisibilityItemsMore.getEntries().collect { items ->
                _state.update { it.copy(itemsShow = items) }
            }
            // If getConfig() returns null, bookClubName, customerType and itemsOrder keep their
            // defaults.
            getConfiguration.getConfig()?.run {
                val customerTypeName = customerTypeData.dbValue ?: "Default"
                _state.update {
                    it.copy(
                        bookClubName = bookClubName,
                        customerType = customerTypeName
                    )
                }
                buildOptionsItemListOrder(customerTypeName)
            }
            userHasGroupsUseCase.getUserGroups()
                // Errors while loading the user groups are ignored
                .catch {  }
                .collect { groups ->
                _state.update {
                    // A user counts as having groups when they belong to or own at least one.
                    // Because errors are caught and dropped, a failed load leaves this false.
                    it.copy(
                        userHasGroups = groups.belongedGroups.isNotEmpty() || groups.ownedGroups.isNotEmpty(),
                        userGroups = UserGroupsMapper.toUi(groups)
                    )
                }
            }
        }
    }

    /**
     * When SUPPORT is chosen offline, showError is raised, but the navigation request is still
     * emitted.
     */
    fun onDestinationSelected(destination: Destination) {
        if (destination in checkedDestinations && !networkUtils.isNetworkAvailable()) {
            _state.update { it.copy(showError = true) }
        }
        _navigationState.update { it.copy(destination = destination) }
    }

    fun onNavigationDone() {
        // StateFlow drops a value equal to its current one. Resetting to NONE lets the same
        // destination be selected again and emitted again.
        _navigationState.value = NavigationState(NONE)
    }

    /**
     * Whether the drawer is collapsed. It starts expanded (false) and is flipped only by
     * onChangeCollapseState.
     */
    private val _collapsedState = MutableStateFlow(false)
    val collapsedState = _collapsedState.asStateFlow()

    fun onUserPhotoChanged() {
        _state.update { it.copy(photoNeedsToBeUpdated = true) }
    }

    fun onUserPhotoUpdated() {
        _state.update { it.copy(photoNeedsToBeUpdated = false) }
    }

    fun onErrorShown() {
        _state.update { it.copy(showError = false) }
    }

    fun onChangeCollapseState() {
        _collapsedState.update { !_collapsedState.value }
    }

    /**
     * Reads the configuration on demand. With no configuration, nothing changes. Otherwise
     * loadChat follows showZendesk and carries the support message.
     */
    fun onSupportClicked() {
        getConfiguration.getConfig()?.let {
            _state.update { state -> state.copy(loadChat = it.showZendesk, msgSupport = it.supportMessage) }
        }
    }

    /**
     * Clears the chat request so it is not repeated once the screen has handled it.
     */
    fun supportLoaded() {
        _state.update {
            it.copy(loadChat = false, msgSupport = "")
        }
    }

    /**
     * Compares against the string form of each AccountType. A type that matches none of them
     * leaves itemsOrder empty, so the drawer lists no items.
     */
    private fun buildOptionsItemListOrder(customerType: String) {
        if (customerType == AccountType.DEFAULT.toString() || customerType == AccountType.LIBRARY.toString()) buildDefault()
        else if (customerType == AccountType.CORPORATE.toString()) buildCorporate()
        else if (customerType == AccountType.SCHOOL.toString()) buildSchool()
        else if (customerType == AccountType.ACADEMIC.toString()) buildAcademic()
    }

    private fun buildDefault() {
        val options = mutableListOf(
            CATALOG,
            SEARCH,
            BOOKSHELF,
            LIST,
            HOLD,
            EVENTS,
            PURCHASE_SUGGESTION,
            HISTORY,
            STATISTICS,
            CHALLENGES,
            GAMIFICATION,
            NOTIFICATIONS,
            BOOK_CLUB,
            CAREER_PLAN,
            ONBOARDING,
            SETTINGS,
            HELP,
            SUPPORT,
            INFO
        )
        // Index 14 is ONBOARDING, so INTRODUCTION is placed just before it, for example ...,
        // CAREER_PLAN, INTRODUCTION, ONBOARDING, ...
        if (showIntroduction && state.value.itemsShow.showIntroduction)
            options.add(14, INTRODUCTION)
        _state.update { it.copy(itemsOrder = options) }
    }

    /**
     * Corporate is the only ordering that includes INVITATION.
     */
    private fun buildCorporate() {
        val options = mutableListOf(
            CATALOG,
            SEARCH,
            BOOKSHELF,
            LIST,
            EVENTS,
            BOOK_CLUB,
            CAREER_PLAN,
            CHALLENGES,
            GAMIFICATION,
            HISTORY,
            STATISTICS,
            PURCHASE_SUGGESTION,
            NOTIFICATIONS,
            HOLD,
            ONBOARDING,
            INVITATION,
            SETTINGS,
            HELP,
            SUPPORT,
            INFO
        )
        if (showIntroduction && state.value.itemsShow.showIntroduction)
            // In this list, index 13 is HOLD, so INTRODUCTION lands between NOTIFICATIONS and HOLD
            // rather than before ONBOARDING.
            options.add(13, INTRODUCTION)
        _state.update { it.copy(itemsOrder = options) }
    }

    private fun buildSchool() {
        val options = mutableListOf(
            CATALOG,
            SEARCH,
            BOOKSHELF,
            LIST,
            BOOK_CLUB,
            CAREER_PLAN,
            EVENTS,
            CHALLENGES,
            GAMIFICATION,
            PURCHASE_SUGGESTION,
            STATISTICS,
            HISTORY,
            HOLD,
            NOTIFICATIONS,
            ONBOARDING,
            SETTINGS,
            HELP,
            SUPPORT,
            INFO
        )
        // Only the constructor flag decides here. itemsShow.showIntroduction is not consulted for
        // school accounts.
        if (showIntroduction)
            options.add(14, INTRODUCTION)
        _state.update { it.copy(itemsOrder = options) }
    }

    private fun buildAcademic() {
        val options = mutableListOf(
            CATALOG,
            SEARCH,
            BOOKSHELF,
            LIST,
            BOOK_CLUB,
            CAREER_PLAN,
            HOLD,
            EVENTS,
            PURCHASE_SUGGESTION,
            HISTORY,
            CHALLENGES,
            GAMIFICATION,
            STATISTICS,
            NOTIFICATIONS,
            ONBOARDING,
            SETTINGS,
            HELP,
            SUPPORT,
            INFO
        )
        if (showIntroduction && state.value.itemsShow.showIntroduction)
            // Index 14 is ONBOARDING, so INTRODUCTION goes right after NOTIFICATIONS.
            options.add(14, INTRODUCTION)
        _state.update { it.copy(itemsOrder = options) }
    }

    /**
     * SHARE, ACCOUNT and NONE appear in none of the built orderings. NONE marks that no navigation
     * is pending.
     */
    enum class Destination {
        CATALOG,
        SEARCH,
        BOOKSHELF,
        LIST,
        HISTORY,
        HOLD,
        PURCHASE_SUGGESTION,
        STATISTICS,
        BOOK_CLUB,
        INTRODUCTION,
        ONBOARDING,
        SHARE,
        NOTIFICATIONS,
        CHALLENGES,
        GAMIFICATION,
        SETTINGS,
        HELP,
        SUPPORT,
        ACCOUNT,
        INFO,
        INVITATION,
        CAREER_PLAN,
        EVENTS,
        NONE
    }
}
