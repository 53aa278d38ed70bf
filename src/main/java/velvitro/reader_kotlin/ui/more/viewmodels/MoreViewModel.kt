package velvitro.reader_kotlin.ui.more.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.Event
import app.config.AccountType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.library.model.ItemsShowMore
import more.MoreItem
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi
import usecase.account.ReaderSettings
import app.usecase.GetClientLibraryUseCase
import app.usecase.GetConfigUseCase
import app.usecase.GetCountFlowUseCase
import app.usecase.GetEntriesFlowUseCase

/**
 * More ViewModel
 *
 * presents the data of the "more" screen and reacts to the ui
 * */
internal class MoreViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getCountUnreadNotifications: GetCountFlowUseCase,
    private val getConfiguration: GetConfigUseCase,
    private val getClientLibrary: GetClientLibraryUseCase,
    private val getVisibilityItemsMore: GetEntriesFlowUseCase,
    private val getUserGroups: ReaderSettings,
    private val showIntroduction: Boolean
) : ScopedViewModel(uiDispatcher) {

    internal var userGroups: UserGroupsUi? = null

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loaded)
    val viewState: StateFlow<ViewState> = _viewState

    private val _token = MutableLiveData<Boolean>()
    val token : LiveData<Boolean> = _token

    internal val _unRead = MutableLiveData<Int>()
    val unRead: LiveData<Int> = _unRead

    private val _customerType = MutableLiveData<String>()
    val customerType:LiveData<String> = _customerType

    private val _bookClubName = MutableLiveData<String>()
    val bookClubName:LiveData<String> = _bookClubName

    internal val _logo = MutableLiveData<String>()
    val logo: LiveData<String> = _logo

    private val _itemsShow = MutableLiveData<ItemsShowMore>()
    val itemsShow: LiveData<ItemsShowMore> = _itemsShow

    internal val _userGroupVisible = MutableLiveData<Event<Boolean>>()
    val userGroupVisible: LiveData<Event<Boolean>> = _userGroupVisible

    private val _itemsOrder = MutableLiveData<List<MoreItem>>()
    val itemsOrder: LiveData<List<MoreItem>> = _itemsOrder

    private val _openSupportZendesk
            by lazy {
                MutableLiveData<Event<Boolean>>()
            }

    val openSupportZendesk : LiveData<Event<Boolean>> = _openSupportZendesk


    private val _openSupportMsg
            by lazy {
                MutableLiveData<Event<String>>()
            }

    val openSupportMsg : LiveData<Event<String>> = _openSupportMsg

    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()


    sealed class ViewState {
        object Loaded : ViewState()
    }

    data class NavigationState(
        val navigation: NavigationDestination = NavigationDestination.Idle
    )


    sealed class NavigationDestination {
        data class Account(
            val hasUserGroups: Boolean,
            val userGroupsUi: UserGroupsUi?
        ) : NavigationDestination()

        object Idle : NavigationDestination()
    }

    init {
        initScope()
    }

    private fun buildAcademic() {
        val list = mutableListOf(
            MoreItem.BOOK_CLUB, MoreItem.CAREER_PLAN,
            MoreItem.HOLD,
            MoreItem.EVENTS, MoreItem.PURCHASE_SUGGESTION, MoreItem.HISTORY, MoreItem.CHALLENGES,
            MoreItem.GAMIFICATION, MoreItem.STATISTICS,
            MoreItem.NOTIFICATIONS, MoreItem.ONBOARDING,
            MoreItem.SETTINGS, MoreItem.ACCOUNT, MoreItem.HELP, MoreItem.SUPPORT, MoreItem.INFO
        )

        if (showIntroduction && itemsShow.value?.showIntroduction == true) {
            list.add(10, MoreItem.INTRODUCTION)
        }
        _itemsOrder.value = list
    }

    private fun buildCorporate() {
        val list = mutableListOf(
            MoreItem.EVENTS,
            MoreItem.BOOK_CLUB,  MoreItem.CAREER_PLAN,
            MoreItem.CHALLENGES,
            MoreItem.GAMIFICATION, MoreItem.HISTORY, MoreItem.STATISTICS,
            MoreItem.PURCHASE_SUGGESTION,
            MoreItem.NOTIFICATIONS,
            MoreItem.HOLD, MoreItem.ONBOARDING,
            MoreItem.INVITATION, MoreItem.SETTINGS,
            MoreItem.ACCOUNT, MoreItem.HELP, MoreItem.SUPPORT, MoreItem.INFO
        )

        if (showIntroduction && itemsShow.value?.showIntroduction == true) {
            list.add(9, MoreItem.INTRODUCTION)
        }
        _itemsOrder.value = list
    }

    private fun buildDefault() {
        val list = mutableListOf(
            MoreItem.HOLD,
            MoreItem.EVENTS, MoreItem.PURCHASE_SUGGESTION, MoreItem.HISTORY, MoreItem.STATISTICS,
            MoreItem.CHALLENGES, MoreItem.GAMIFICATION,
            MoreItem.NOTIFICATIONS,
            MoreItem.BOOK_CLUB,  MoreItem.CAREER_PLAN,
            MoreItem.ONBOARDING,
            MoreItem.SETTINGS, MoreItem.ACCOUNT,
            MoreItem.HELP, MoreItem.SUPPORT,
            MoreItem.INFO
        )

        if (showIntroduction && itemsShow.value?.showIntroduction == true) {
            list.add(10, MoreItem.INTRODUCTION)
        }
        _itemsOrder.value = list
    }

    private fun buildOptionsItemListOrder(customerType: String) {
        when {
            customerType == AccountType.DEFAULT.toString() || customerType == AccountType.LIBRARY.toString() ->
                buildDefault()
            customerType == AccountType.CORPORATE.toString() -> buildCorporate()
            customerType == AccountType.SCHOOL.toString() -> buildSchool()
            customerType == AccountType.ACADEMIC.toString() -> buildAcademic()
        }
    }

    private fun buildSchool() {
        val list = mutableListOf(
            MoreItem.BOOK_CLUB, MoreItem.CAREER_PLAN,
            MoreItem.EVENTS, MoreItem.CHALLENGES, MoreItem.GAMIFICATION, MoreItem.PURCHASE_SUGGESTION,
            MoreItem.STATISTICS, MoreItem.HISTORY,
            MoreItem.HOLD, MoreItem.NOTIFICATIONS,
            MoreItem.ONBOARDING, MoreItem.SETTINGS,
            MoreItem.ACCOUNT, MoreItem.HELP, MoreItem.SUPPORT,
            MoreItem.INFO
        )

        if (showIntroduction) {
            list.add(10, MoreItem.INTRODUCTION)
        }
        _itemsOrder.value = list
    }

    private fun getClientLibrary() {
        launch {
            getClientLibrary.getClientLibrary()
                .collect(ClientLibraryCollector(this@MoreViewModel))
        }
    }

    private fun getConfiguration() {
        getConfiguration
            .getConfig().let { appConfiguration ->
                (appConfiguration?.customerTypeData?.dbValue ?: "Default")
                    .apply {
                        _customerType.value = this
                        _bookClubName.value = appConfiguration?.bookClubName
                        buildOptionsItemListOrder(this)
                    }
            }
    }

    private fun loadUserGroups() = launch {
        getUserGroups()
            .catch { _userGroupVisible.value = Event(false) }
            .collect(UserGroupsCollector(this@MoreViewModel))
    }

    private fun loadView() {
        viewModelScope.launch {
            _itemsShow.value = getVisibilityItemsMore.getEntries().first()
        }
    }

    fun getCountUnreadNotifications() {
        launch {
            getCountUnreadNotifications.getCount()
                .onStart { _viewState.value = ViewState.Loaded }
                .collect(UnreadCollector(this@MoreViewModel))
        }
    }

    fun navigateToUserAccount() {
        val hasUserGroups = if (userGroups?.belongedGroups?.isNotEmpty() == true) {
            true
        } else userGroups?.ownedGroups?.isNotEmpty() == true

        _navigationState.value = NavigationState(
            NavigationDestination.Account(
                hasUserGroups = hasUserGroups,
                userGroupsUi = userGroups
            )
        )
    }

    fun navigationDone() {
        _navigationState.value = NavigationState(NavigationDestination.Idle)
    }

    fun onCreateView() {
        loadView()
        loadUserGroups()
        getClientLibrary()
        getConfiguration()
    }

    fun onSupportClicked() {
        if (getConfiguration.getConfig()?.showZendesk != true) {
            if (!getConfiguration.getConfig()?.supportMessage.isNullOrEmpty())
                _openSupportMsg.value = Event(getConfiguration.getConfig()!!.supportMessage)
        } else _openSupportZendesk.value = Event(getConfiguration.getConfig()?.showZendesk ?: false)
    }

}
