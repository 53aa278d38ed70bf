/*
 * Backs a screen that creates a new user list or edits an existing one. loadData picks the mode:
 * given a list, it switches to edit mode and fills in the cover, name, description and public
 * flag; given none, it stays in insert mode and keeps the resource id and cover URL.
 * onClickSaveList then posts a new list or updates the existing one, moving viewState through
 * LoadingState to Content, InvalidNameState or ErrorState. loadData should run before saving or
 * picking a cover, because userList, listId and resourceId are only set there.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import analytics3.AnalyticsTracker
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.Event
import app.usecase.GetConfigUseCase
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.reading.usecase.ObserveCreatedList
import app.reading.usecase.ObserveListUpdate
import app.mapping.toUserListsModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import org.koin.core.component.inject

class EditUserListViewModel(
    dispatcher: CoroutineDispatcher,
    val getLocalUserId: GetStringValueUseCase,
    private val postUserList: ObserveCreatedList,
    private val putUserList: ObserveListUpdate,
    private val getConfiguration: GetConfigUseCase
) : ScopedViewModel(dispatcher) {

    /**
     * Content with success true carries the mapped list returned by a save; the parameterless
     * objects are plain signals for the screen.
     */
    sealed class ViewState {
        object LoadingState : ViewState()
        object IdleState : ViewState()
        object CancelledState : ViewState()
        object InvalidNameState : ViewState()
        object ErrorState : ViewState()
        data class Content(
            val success: Boolean = false,
            val data: UserListsUi? = null,
            val errorMessage: String? = null
        ) : ViewState()
    }

    enum class OpenMode {
        INSERT, EDIT
    }

    /**
     * Stays null in insert mode; in edit mode the update request is only sent when this is
     * non-null.
     */
    var listId: Int? = null
    private var resourceId: String? = null
    /**
     * Index into userList.items, sent with an edit save; defaults to the first item.
     */
    var selectedCoverIdx: Int = 0
    private var userList: UserListsUi? = null

    private val _coverUrl = MutableLiveData<String>()
    val coverUrl: LiveData<String> = _coverUrl

    private val _viewState = MutableStateFlow<ViewState>(ViewState.IdleState)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    var listName: String = ""
    var listDescription: String = ""

    private var openMode = OpenMode.INSERT

    private val _listCover = MutableLiveData<Event<List<UserListItemUi>>>()
    val listCover: LiveData<Event<List<UserListItemUi>>> = _listCover

    private val _changeCoverVisibility = MutableLiveData<Int>()
    val changeCoverVisibility: LiveData<Int> = _changeCoverVisibility

    private val _coverVisibility = MutableLiveData<Int>()
    val coverVisibility: LiveData<Int> = _coverVisibility

    private val _mutableListPublic = MutableLiveData<Boolean>()
    val mutableListPublic: LiveData<Boolean> = _mutableListPublic

    private val _toggleListPublicVisibility = MutableLiveData<Boolean>()
    val toggleListPublicVisibility: LiveData<Boolean> = _toggleListPublicVisibility

    init {
        initScope()
        initValue()
    }

    private fun initValue() {
        // The toggle shows only when a config exists and its flag is exactly false; a null config
        // gives null == false, so the toggle is hidden.
        _toggleListPublicVisibility.value = getConfiguration.getConfig()?.publicListCreationDisabled == false
    }

    fun onClickCancel() {
        // The tracker is resolved lazily, on first access inside this call.
        val analyticsUtils: AnalyticsTracker by inject()
        analyticsUtils.trackEvent("EVENT_CANCEL_LIST_CREATION")
        _viewState.value = ViewState.CancelledState
    }

    fun onClickSelectCover() {
        val coverList = userList?.items

        // A null userList or an empty item list emits nothing, so the cover picker only opens when
        // there is something to choose.
        if (coverList.isNullOrEmpty().not()) {
            _listCover.value = Event(coverList!!)
        }
    }

    fun changeSelectedCover(selectedCoverIdx: Int) {
        this.selectedCoverIdx = selectedCoverIdx
        userList?.selectedCoverIdx = selectedCoverIdx
        // When userList has items, the index must fall inside them; a null list or null items
        // gives an empty URL.
        _coverUrl.value = userList?.items?.get(selectedCoverIdx)?.coverUrl ?: ""
    }

    fun changeUiState() {
        // Resets to idle so a one-shot state such as CancelledState or InvalidNameState is not
        // handled twice.
        _viewState.value = ViewState.IdleState
    }

    fun onClickSaveList(listName: String, listDescription: String, isPublic: Boolean) {

        // Only a zero-length name is rejected here, before any request is made; a name of spaces
        // passes.
        if (listName.isEmpty()) {
            _viewState.value = ViewState.InvalidNameState
            return
        }

        val analyticsUtils: AnalyticsTracker by inject()
        analyticsUtils.trackEvent("EVENT_CREATE_LIST")

        viewModelScope.launch {
            if (openMode == OpenMode.INSERT) {
                // The use cases take a private flag, hence the negation; an insert sends
                // resourceId but no cover index.
                postUserList.observe(getLocalUserId.getStringValue(), listName, listDescription, !isPublic, resourceId)
                    .onStart { _viewState.value = ViewState.LoadingState }
                    .catch { e ->
                        e.localizedMessage
                        // A failure message containing this phrase is treated as a rejected name,
                        // and any other failure becomes ErrorState.
                        if (e.localizedMessage?.contains("Exception Information") == true) {
                            _viewState.value = ViewState.InvalidNameState
                        } else {
                            _viewState.value = ViewState.ErrorState
                        }
                    }
                    .collect { list ->
                        _viewState.value =
                            ViewState.Content(true, list.toUserListsModel())
                    }
            } else if (listId != null) {
                // An edit sends the chosen cover index and listId, but not resourceId.
                putUserList.observe(getLocalUserId.getStringValue(), listId!!, listName, listDescription, selectedCoverIdx, !isPublic)
                    .onStart { _viewState.value = ViewState.LoadingState }
                    .catch { e ->
                        e.localizedMessage
                        _viewState.value = ViewState.ErrorState
                    }
                    .collect { list ->

                        // the mapped list comes back without its items, so the known ones are kept
                        val listsModel = list.toUserListsModel()
                        listsModel.items = userList?.items

                        _viewState.value = ViewState.Content(true, listsModel)

                    }
            }
        }
    }

    override fun onCleared() {
        // The custom scope is torn down before the base class clears the view model.
        this.destroyScope()
        super.onCleared()
    }

    fun loadData(resourceId: String? = null, coverUrl: String, userList: UserListsUi? = null) {
        if (userList != null) {
            this.userList = userList
            openMode = OpenMode.EDIT
            listId = userList.id

            // The cover is restored only for a non-negative index on a non-empty list; getOrNull
            // turns an index past the end into an empty URL.
            if ((userList.selectedCoverIdx > -1) && (userList.items.isNullOrEmpty().not())) {
                selectedCoverIdx = userList.selectedCoverIdx
                _coverUrl.value = userList.items?.getOrNull(userList.selectedCoverIdx)?.coverUrl ?: ""
            }

            // The change-cover control needs at least two items: one item gives GONE and two give
            // VISIBLE.
            _changeCoverVisibility.value = if(userList.items.isNullOrEmpty() || (userList.items?.size ?: 0) <= 1) View.GONE else View.VISIBLE

            listName = userList.name
            listDescription = userList.description
            // Public is the inverse of privateList, mirroring the negation made on save.
            _mutableListPublic.value = !userList.privateList
        } else {
            _changeCoverVisibility.value = View.GONE
            // In insert mode the cover view shows only for a non-empty URL, and it can never be
            // changed.
            _coverVisibility.value = if (coverUrl.isNotEmpty()) View.VISIBLE else View.GONE

            this.resourceId = resourceId
            openMode = OpenMode.INSERT

            this.resourceId = resourceId
            _coverUrl.value = coverUrl
        }
    }

}
