/*
 * Backs a screen showing the local user's own reading lists and a strip of their favorites. The
 * lists come from an observed flow and go into the injected adapter, while `viewState` reports
 * loading, content or error. Favorites are paged into a private buffer, and a capped slice of it
 * is published through LiveData. Adapter callbacks wired in `init` turn clicks into navigation
 * events. Loads run in `viewModelScope`, but `sendRequestSearch` uses the scope opened by
 * `initScope` in `init` and closed by `destroyScope` in `onCleared`.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.Event
import model.ListItemModel
import app.model.UserReadingList
import app.mapping.toAdapterModelFromLinked
import app.mapping.toSearchResultUi
import app.mapping.toUserListsModel
import app.records.usecase.FetchRecordsUseCase
import app.reading.usecase.ObserveRecordsList
import app.usecase.GetStringValueUseCase
import favorites.FavoriteRecord
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import org.koin.core.component.inject
import timber.log.Timber
import user.usecase.GetUserPagedItemsUseCase
import userlists.ui.UserListsAdapter

class OwnUserListsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetStringValueUseCase,
    private val getUserLists: ObserveRecordsList,
    private val getEmptySearch: FetchRecordsUseCase,
    private val getFavorites: GetUserPagedItemsUseCase,
) : ScopedViewModel(uiDispatcher) {

    /**
     * `Content` also carries the empty-data flag, so the screen can show an empty placeholder
     * without a separate state.
     */
    sealed class ViewState {
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null,
        ) : ViewState()

        object Error : ViewState()
        object Loading : ViewState()
        object Idle : ViewState()
    }

    private val _navigateToDetail = MutableLiveData<Event<Int>>()
    val navigateToDetail: LiveData<Event<Int>> = _navigateToDetail

    private val _navigateToResource = MutableLiveData<Event<String>>()
    val navigateToResource: LiveData<Event<String>> = _navigateToResource

    private val _navigateToSearch = MutableLiveData<Event<SearchResultUi>>()
    val navigateToSearch: LiveData<Event<SearchResultUi>> = _navigateToSearch

    private val _navigateAddList = MutableLiveData<Event<Boolean>>()
    val navigateAddList: LiveData<Event<Boolean>> = _navigateAddList

    /**
     * Starts as `Loading`, so collectors see a loading state before `loadData` runs.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState> = _viewState

    private val _visibilityEmptyViewFavorites = MutableLiveData<Int>()
    val visibilityEmptyViewFavorites: LiveData<Int> = _visibilityEmptyViewFavorites

    private val _visibilityFavorites = MutableLiveData<Int>()
    val visibilityFavorites: LiveData<Int> = _visibilityFavorites

    private val _favoriteElements = MutableLiveData(0)
    val favoriteElements: LiveData<Int> = _favoriteElements

    private val _favoriteRecords = MutableLiveData<List<RecordAdapterModel>>()
    val favoriteRecords: LiveData<List<RecordAdapterModel>> = _favoriteRecords

    val adapter: UserListsAdapter by inject()
    /**
     * Accumulates favorites across pages; `loadFavorites` clears it only for `offset` 0, so later
     * pages append to earlier ones.
     */
    private val listRecord = arrayListOf<RecordAdapterModel>()

    /**
     * `initScope` must run before anything calls `launch`, including `addListListener` through
     * `sendRequestSearch`.
     */
    init {
        initScope()
        initListeners()
    }

    /**
     * Maps every emitted list to the adapter's model and replaces the adapter's lists in one call;
     * it is called on each flow emission.
     */
    internal fun handleCollect(list: List<UserReadingList>) {
        adapter.setLists(list.map { it.toUserListsModel() }, 20)
    }

    private fun initListeners() {
        adapter.selectable = false

        adapter.listClickListener = { list ->
            _navigateToDetail.value = Event(list.id)
        }

        // A record without `rssRhId` still navigates, with an empty string as the target.
        adapter.recordClickListener = { record ->
            _navigateToResource.value = Event(record.rssRhId.orEmpty())
        }

        adapter.addListListener = {
            sendRequestSearch()
        }
    }

    /**
     * Page loads must run in order, with `offset` 0 first, because only that page resets the
     * buffer, the total count and the visibility flags.
     */
    fun loadFavorites(offset: Int = 0, limit: Int = PaginationRecyclerView.PAGE_SIZE) {
        viewModelScope.launch {
            getFavorites.fetchPagedItems(getLocalUserId.getStringValue(), offset, limit)
                .onStart {
                }
                // Failures while loading favorites leave the current state untouched
                .catch {
                }
                .collect { favoriteInfo ->
                    if(offset == 0) listRecord.clear()
                    Timber.d("favorites $favoriteInfo")
                    if (offset == 0) {
                        _favoriteElements.value = favoriteInfo.totalFavorites.toInt()

                        if (favoriteInfo.favorites.isEmpty()) {
                            _visibilityEmptyViewFavorites.value = View.VISIBLE
                            _visibilityFavorites.value = View.GONE
                        } else {
                            _visibilityFavorites.value = View.VISIBLE
                            _visibilityEmptyViewFavorites.value = View.GONE
                        }
                    }
                    favoriteInfo.favorites.forEach {
                        listRecord.add(it.toAdapterModelFromLinked())
                    }
                    // Publishes at most the first 20 buffered items as a copy; for example, pages
                    // of 15 and 10 give a 25-item buffer but a 20-item list.
                    _favoriteRecords.value = listRecord.subList(
                        0,
                        if (listRecord.size < 20) listRecord.size else 20
                    ).toList()
                }
        }
    }

    fun deleteFavoriteFromList(favoriteRecord: FavoriteRecord) {
        // Removal depends on the converted model comparing equal to the buffered entry; if nothing
        // matches, the list is republished unchanged.
        listRecord.remove(favoriteRecord.toAdapterModelFromLinked())
        // Publishes the whole backing list rather than the 20-item slice that loadFavorites
        // exposes. It is a snapshot that later loads do not change.
        _favoriteRecords.value = listRecord.toList()
    }

    fun deleteRecordFromList(index: Int, userListItem: ListItemModel) {
        adapter.removeItem(index, userListItem)
    }

    fun insertRecordIntoList(index: Int, userListItem: ListItemModel) {
        adapter.addItemToList(index, userListItem)
    }

    fun loadData() {
        viewModelScope.launch {
            // Each emission of the observed flow refreshes the adapter and reports `Content`, so
            // later changes update the screen for as long as the scope lives.
            getUserLists.observe(getLocalUserId.getStringValue(), 0, 18)
                .onStart {
                    _viewState.value = ViewState.Loading
                }
                .catch {
                    // After an error the flow ends, and no further updates arrive until `loadData`
                    // is called again.
                    _viewState.value = ViewState.Error
                }
                .collect { list ->
                    handleCollect(list)
                    _viewState.value = ViewState.Content(
                        success = true,
                        emptyData = list.isEmpty(),
                    )
                }
        }
    }

    fun navigateToFavorites(){
        // Reuses the detail navigation channel, sending -1 in place of a list id.
        _navigateToDetail.value = Event(-1)

    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun onClickAddList() {
        _navigateAddList.value = Event(true)
    }

    fun refresh(userListsUi: UserListsUi) {
        // Resets to default `Content`, where `success` is false, before the adapter changes.
        _viewState.value = ViewState.Content()
        adapter.upsertList(userListsUi)
    }

    fun removeListUser(userList: UserListsUi) {
        adapter.removeListById(userList.id)
        // The empty flag is read after the removal, so removing the last list reports empty data.
        _viewState.value = ViewState.Content(
            emptyData = adapter.itemCount == 0
        )
    }

    /**
     * Uses the `ScopedViewModel` scope rather than `viewModelScope`, so it is cancelled by
     * `destroyScope` in `onCleared`.
     */
    fun sendRequestSearch() = launch {
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            .catch { _viewState.value = ViewState.Error }
            .onStart { _viewState.value = ViewState.Loading }
            .collect {
                // When `records` is null the view state is left as `Loading`, but navigation to
                // search still happens.
                it.records?.let { records ->
                    _viewState.value = ViewState.Content(
                        success = true,
                        emptyData = records.isEmpty(),
                    )
                }
                _navigateToSearch.value = Event(it.toSearchResultUi())
            }
    }
}
