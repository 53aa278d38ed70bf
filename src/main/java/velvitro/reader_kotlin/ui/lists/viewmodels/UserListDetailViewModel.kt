/*
 * Backs a screen that shows one user list. It either loads the list by id or takes one directly,
 * and copies its fields into LiveData values and View visibility constants for the view. One-off
 * outcomes go out through a StateFlow of ViewState. handleCollect is the one place that turns a
 * UserListsUi into the exposed values, and item inserts, item removals and list updates each
 * rewrite the stored userListUi and then run it again. Following, sharing and item edits depend on
 * userListUi having been set first. isActiveBtnFollow lets only one follow or unfollow request run
 * at a time.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import analytics3.AnalyticsTracker
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.Event
import mappers.toAdapterModelFromListItem
import mappers.toListItem
import app.mapping.toModelUi
import app.mapping.toSearchResultUi
import app.reading.usecase.ObserveRecordById
import app.reading.usecase.ObserveUserRecord
import app.reading.usecase.ObserveUserRecordById
import app.reading.usecase.ObserveUserRecordsPage
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.IsEnabledUseCase
import client.SettingsSource
import model.ListItemModel
import es.velvitro.digcomp.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import org.koin.core.component.inject
import app.usecase4.SearchRepository

/**
 * uiDispatcher is handed to ScopedViewModel. The notify* methods call launch on this view model as
 * a coroutine scope, while loadData(id) and the follow calls use viewModelScope.
 */
class UserListDetailViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getUserList: ObserveRecordById,
    private val getEmptySearch: FetchRecordsUseCase,
    private val deleteUserList: ObserveUserRecordsPage,
    private val getLocalUserId: GetStringValueUseCase,
    private val deleteRecordFromList: SearchRepository,
    private val getLibraryUrl: SettingsSource,
    private val followUserList: ObserveUserRecord,
    private val unFollowUserList: ObserveUserRecordById,
    private val showShareActionInUserLists: IsEnabledUseCase,
) : ScopedViewModel(uiDispatcher) {

    /**
     * StateFlow drops a value equal to its current one, so objects and equal data classes reach
     * collectors only when they differ from the previous state. Most requests set Idle first, so a
     * repeated result still counts as a change.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Error : ViewState()
        object Deleted : ViewState()
        data class DeleteItemFromList(val listId: Int, val data: ListItemModel) : ViewState()
        data class Content(val success: Boolean = false, val emptyData: Boolean = false, val errorMessage: String? = null) :
            ViewState()
        data class ShowToastDeleteItemsFromList(val textId: Int) : ViewState()
        data class FollowList(val isFollow: Boolean = false) : ViewState()
    }

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> get() = _title
    private val _elements = MutableLiveData(0)
    val elements: LiveData<Int> = _elements
    private val _followers = MutableLiveData<Int?>(0)
    val followers: LiveData<Int?> = _followers
    /**
     * The follow button starts inactive. handleCollect enables it for lists the user does not own,
     * and a finished follow or unfollow request enables it again whether it succeeded or failed.
     * followOrUnFollow clears it on every call, so taps made while a request is running do
     * nothing.
     */
    private var isActiveBtnFollow = false
    private val _description = MutableLiveData<String>()
    val description: LiveData<String> get() = _description
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState
    private val _records = MutableLiveData<List<RecordAdapterModel>>()
    val records: LiveData<List<RecordAdapterModel>> get() = _records
    private val _private = MutableLiveData<Boolean>()
    val `private`: LiveData<Boolean> = _private
    private val _visibilityFollowers = MutableLiveData(View.GONE)
    val visibilityFollowers: LiveData<Int> = _visibilityFollowers
    private val _visibilityEmptyElements = MutableLiveData<Int>()
    val visibilityEmptyElements: LiveData<Int> = _visibilityEmptyElements
    private val _visibilityAddElements = MutableLiveData<Int>()
    val visibilityAddElements: LiveData<Int> = _visibilityAddElements
    private val _visibilityElements = MutableLiveData<Int>()
    val visibilityElements: LiveData<Int> = _visibilityElements
    private val _followed = MutableLiveData<Boolean>()
    val followed: LiveData<Boolean> = _followed
    private val _navigateToSearch = MutableLiveData<Event<SearchResultUi>>()
    val navigateToSearch: LiveData<Event<SearchResultUi>> = _navigateToSearch
    private val _visibilityDescription = MutableLiveData(View.GONE)
    val visibilityDescription: LiveData<Int> = _visibilityDescription
    private val _selectableMode = MutableLiveData<Boolean>()
    val selectableMode: LiveData<Boolean> = _selectableMode
    /**
     * Holds the list currently shown. It is replaced by handleCollect and by notifyDeleteList, and
     * cleared when loadData(id) starts. The follow paths dereference it with !!, so they need a
     * loaded list.
     */
    var userListUi: UserListsUi? = null
    private val _showShareOnToolbar = MutableLiveData(true)
    val showShareOnToolbar: LiveData<Boolean> = _showShareOnToolbar
    private val _visibilityShared = MutableLiveData(View.GONE)
    val visibilityShared: LiveData<Int> = _visibilityShared

    /**
     * On each value from the follow flow, sets followed both in the LiveData and on the stored
     * model, so the next toggle takes the unfollow branch.
     */
    private fun followUserList() {
        viewModelScope.launch {
            followUserList
                .observe(getLocalUserId.getStringValue(), userListUi!!.id)
                .catch {
                    // On failure, only Error is sent and the button is enabled again; followed
                    // keeps its earlier value, so the view still shows the old state.
                    _viewState.value = ViewState.Error
                    isActiveBtnFollow = true
                }
                .collect {
                    _followed.value = true
                    userListUi?.followed = true
                    isActiveBtnFollow = true
                    _viewState.value = ViewState.FollowList(true)
                }
        }
    }

    /**
     * Example: followers null on a public list gives 0 followers, a hidden followers row and a
     * visible share action. Followers 5 on a private list hides both the row and the share action.
     * A public list with followers shows both.
     */
    private fun handleCollect(userListUi: UserListsUi) {
        this.userListUi = userListUi
        _title.value = userListUi.name
        _description.value = userListUi.description
        _elements.value = userListUi.items?.size ?: 0
        if (userListUi.followers == null) {
            _followers.value = 0
            _visibilityFollowers.value = View.GONE
            if (userListUi.privateList) {
                _visibilityShared.value = View.GONE
            } else {
                _visibilityShared.value = View.VISIBLE
            }
        } else {
            _followers.value = userListUi.followers
            if (userListUi.privateList) {
                _visibilityFollowers.value = View.GONE
                _visibilityShared.value = View.GONE
            } else {
                _visibilityFollowers.value = View.VISIBLE
                _visibilityShared.value = View.VISIBLE
            }
        }
        val listItems = userListUi.items
        // For an empty or null item list, the empty message is shown and the element list is
        // hidden. The add button appears only when the user owns the list.
        if (listItems.isNullOrEmpty()) {
            _visibilityEmptyElements.value = View.VISIBLE
            _visibilityAddElements.value = if (userListUi.owner) View.VISIBLE else View.GONE
            _visibilityElements.value = View.GONE
        } else {
            _visibilityEmptyElements.value = View.GONE
            _visibilityAddElements.value = View.GONE
            _visibilityElements.value = View.VISIBLE
        }

        // Only for lists the user does not own is the follow button enabled and the followed flag
        // published. For an owned list, isActiveBtnFollow keeps whatever value it had before.
        if (!userListUi.owner) {
            isActiveBtnFollow = true
            _followed.value = userListUi.followed
        }
        _private.value = userListUi.privateList
        _selectableMode.value = userListUi.owner
        // records becomes null when items is null, so observers must handle a null list as well as
        // an empty one.
        _records.value = userListUi.items?.map { it.toAdapterModelFromListItem() }
        _visibilityDescription.value = if (userListUi.description.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun unFollowUserList() {
        viewModelScope.launch {
            unFollowUserList.observe(
                getLocalUserId.getStringValue(), userListUi!!.id
            ).catch {
                _viewState.value = ViewState.Error
                isActiveBtnFollow = true
            }.collect {
                _followed.value = false
                userListUi?.followed = false
                _viewState.value = ViewState.FollowList(false)
                isActiveBtnFollow = true
            }
        }
    }

    fun deleteRecordFromList(userListItem: ListItemModel) {
        // Drops every item whose id matches, on the local copy only; no remote call is made here.
        // notifyDeleteItems calls this once for each item the server returns.
        val elementList = userListUi?.items?.filterNot { it.id == userListItem.id }
        this.userListUi?.items = elementList
        this.userListUi?.let { handleCollect(it) }
    }

    /**
     * A followed value of null or false takes the follow branch. The flag is cleared even when the
     * button was inactive and nothing was sent.
     */
    fun followOrUnFollow() {
        if (isActiveBtnFollow) {
            if (userListUi?.followed == true) {
                unFollowUserList()
            } else {
                followUserList()
            }
        }
        isActiveBtnFollow = false
    }

    /**
     * The numeric ids tell the option handler which action was picked: 1 edit, 2 select, 3 delete,
     * 4 share, 5 follow. Select is offered only to the owner while the element list is visible. A
     * non-owner, or a view model with no list loaded, gets follow and share.
     */
    fun getMenuOptions(): ArrayList<Option> {
        return if (userListUi?.owner == true) {
            if (visibilityElements.value != View.GONE) {
                arrayListOf(
                    Option(
                        1,
                        R.string.LISTS_EDIT_LIST,
                        R.drawable.i_edit_24,
                    ),
                    Option(
                        2,
                        R.string.REUSABLE_KEY_SELECT,
                        R.drawable.i_check_circle_24,
                    ),
                    Option(
                        3,
                        R.string.LISTS_DELETE_LIST,
                        R.drawable.i_delete_24,
                    ),
                )
            } else {
                arrayListOf(
                    Option(
                        1,
                        R.string.LISTS_EDIT_LIST,
                        R.drawable.i_edit_24,
                    ),
                    Option(
                        3,
                        R.string.LISTS_DELETE_LIST,
                        R.drawable.i_delete_24,
                    ),
                )
            }
        } else {
            arrayListOf(
                Option(
                    5,
                    R.string.REUSABLE_KEY_FOLLOW,
                    R.drawable.i_favorite_list_24,
                ),
                Option(
                    4,
                    R.string.STRING_SHARED_BUTTON,
                    R.drawable.i_share_24,
                ),
            )
        }
    }

    /**
     * For list id 42 this gives the settings value followed by "/list/42". With no list loaded it
     * returns an empty string.
     */
    fun getSharedMessageList() =
        this.userListUi?.let {
            "${getLibraryUrl.getSettingValue()}/list/${it.id}"
        } ?: ""

    fun insertRecordIntoList(userListItem: ListItemModel) {
        // The converted item is appended to the end. If the stored items are null they stay null,
        // and the item is not added.
        val elementList = userListUi?.items?.plus(userListItem.toListItem())

        this.userListUi?.items = elementList
        this.userListUi?.let { handleCollect(it) }
    }

    fun loadData(id: Int) {
        viewModelScope.launch {
            // onStart clears the previous list and sets Idle before the subscription begins. Each
            // later emission sets Content(success) and re-renders, so the screen follows every
            // update the flow sends.
            getUserList.observe(id).onStart {
                userListUi = null
                _viewState.value = ViewState.Idle
            }.catch {
                // A load failure is reported as Content with emptyData and the exception message,
                // not as ViewState.Error.
                _viewState.value = ViewState.Content(emptyData = true, errorMessage = it.message)
            }.collect {
                _viewState.value = ViewState.Content(success = true)
                handleCollect(it.toModelUi())
            }
        }
    }

    /**
     * Records an analytics event, then issues one remote removal per item id in listIds;
     * flatMapMerge lets those requests run at once. Each ListItemModel the flow returns is
     * reported as DeleteItemFromList and removed from the local list. A closing toast is picked by
     * count: more than one id gives the confirmation text, and one id gives the single-removal
     * text. An empty id list completes at once and also gets the single-removal text.
     */
    fun notifyDeleteItems(listIds: List<Int>, listId: Int) = launch {
        // Koin resolves the tracker lazily, at the first access on each call.
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.trackEvent("EVENT_SELECT_ITEMS_FROM_LISTS")
        listIds.map { it }.asFlow().onEach {
        }.flatMapMerge {
            deleteRecordFromList.read(getLocalUserId.getStringValue(), listId, it)
        }.onStart {
            _viewState.value = ViewState.Idle
        }.catch {
            _viewState.value = ViewState.Error
        }.onCompletion {
            // onCompletion sits below catch, so a caught failure has already set Error and then
            // completes normally. This check stops the toast from replacing that Error.
            if (_viewState.value == ViewState.Error) return@onCompletion
            if (listIds.size > 1) {
                _viewState.value = ViewState.ShowToastDeleteItemsFromList(R.string.LISTS_TOAST_CONFIRM_ITEM_DELETION)
            } else {
                _viewState.value = ViewState.ShowToastDeleteItemsFromList(R.string.LISTS_TOAST_REMOVE_FROM_LIST)
            }
        }.collect {
            _viewState.value = ViewState.DeleteItemFromList(listId, it)
            deleteRecordFromList(it)
        }
    }

    /**
     * Stores the returned model in userListUi without calling handleCollect, so the exposed
     * LiveData keep their old values. Deleted is the only signal the view receives.
     */
    fun notifyDeleteList(listId: Int) = launch {
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.trackEvent("EVENT_DELETE_LIST")
        deleteUserList.observe(getLocalUserId.getStringValue(), listId).onStart {
            _viewState.value = ViewState.Idle
        }.catch {
            _viewState.value = ViewState.Error
        }.collect {
            userListUi = it.toModelUi()
            _viewState.value = ViewState.Deleted
        }
    }

    fun notifyOnEmptyRequest() = launch {
        // Requests one page of PAGE_SIZE records. Each result sets Content(success) and posts a
        // navigation Event carrying its search-result form.
        getEmptySearch.getRecords(
            PaginationRecyclerView.PAGE_SIZE,
        ).onStart {
            _viewState.value = ViewState.Idle
        }.catch {
            _viewState.value = ViewState.Error
        }.collect {
            _viewState.value = ViewState.Content(success = true)
            _navigateToSearch.value = Event(it.toSearchResultUi())
        }
    }

    /**
     * Re-renders from the given model without a remote call and leaves viewState unchanged.
     */
    fun onListUpdated(updatedUserListsUi: UserListsUi) {
        handleCollect(updatedUserListsUi)
    }

    /**
     * Reads the flag once, at call time. Until this runs, the share action stays at its default of
     * true.
     */
    fun showShareActionInUserLists() {
        _showShareOnToolbar.value = showShareActionInUserLists.isEnabled()
    }

    /**
     * Shows a list that is already in memory, with no remote call. Unlike loadData(id), it does
     * not touch viewState.
     */
    fun loadData(userListsUi: UserListsUi) {
        handleCollect(userListsUi)
    }
}
