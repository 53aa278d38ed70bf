/*
 * Holds the state of a paged favourites screen for the local user. loadData fetches a page, and
 * handleCollect appends it to listFavorite, publishes a copy to records, and sets the item count,
 * the view state and the two visibility flags. The unfollow methods delete on the server and then
 * change the same list and state. notifyOnEmptyRequest fetches records and sends them as a
 * one-shot navigation event. Pages build on each other, so a call with offset 0 must come before
 * any later offset, because only that call resets the list.
 */
package velvitro.reader_kotlin.ui.favorites.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.Event
import app.mapping.toAdapterModelFromLinked
import app.mapping.toSearchResultUi
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetStringValueUseCase
import es.velvitro.digcomp.R
import favorites.FavoriteInfo
import favorites.FavoriteRecord
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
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
import user.usecase.GetUserItemsUseCase
import user.usecase.GetUserPagedItemsUseCase

class FavoritesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getFavorites: GetUserPagedItemsUseCase,
    private val getLocalUserId: GetStringValueUseCase,
    private val deleteFavorites: GetUserItemsUseCase,
    private val getEmptySearch: FetchRecordsUseCase
) : ScopedViewModel(uiDispatcher) {

    val elements: LiveData<Int>
        get() = _elements

    /**
     * Starts at 0, so the counter has a value before the first page arrives.
     */
    private val _elements = MutableLiveData(0)

    val viewState: StateFlow<ViewState>
        get() = _viewState

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)

    val records: LiveData<List<RecordAdapterModel>>
        get() = _records

    private val _records = MutableLiveData<List<RecordAdapterModel>>()

    val visibilityEmptyElements: LiveData<Int>
        get() = _visibilityEmptyElements

    private val _visibilityEmptyElements = MutableLiveData<Int>()

    val visibilityElements: LiveData<Int>
        get() = _visibilityElements

    private val _visibilityElements = MutableLiveData<Int>()

    val navigateToSearch: LiveData<Event<SearchResultUi>>
        get() = _navigateToSearch

    private val _navigateToSearch = MutableLiveData<Event<SearchResultUi>>()

    /**
     * Holds every page loaded so far. Only an offset of 0 and a successful unfollow-all clear it.
     */
    private var listFavorite = ArrayList<RecordAdapterModel>()


    /**
     * Builds a new list on each call. Ids 1 (select) and 2 (delete all) are what a caller gets
     * back to tell the two options apart.
     */
    fun getMenuOptions(): ArrayList<Option> {
        return arrayListOf(
            Option(1, R.string.REUSABLE_KEY_SELECT, R.drawable.i_check_circle_24),
            Option(2, R.string.REUSABLE_KEY_DELETE_ALL, R.drawable.i_delete_24)
        )
    }

    fun loadData(
        limit: Int = PaginationRecyclerView.PAGE_SIZE,
        offset: Int = 0
    ) {
        // Without this reset, reloading from the top would append the first page again after the
        // rows already shown.
        if (offset == 0) listFavorite.clear()

        viewModelScope.launch {
            getFavorites.fetchPagedItems(userId = getLocalUserId.getStringValue(), offset, limit)
                .onStart {
                    // Only the first page shows the loading state
                    if (offset == 0) _viewState.value = ViewState.Loading
                }
                .catch {
                    // A failed load reports emptyData = true, whatever rows earlier pages already
                    // added.
                    _viewState.value = ViewState.Content(
                        success = false,
                        emptyData = true,
                        errorMessage = it.message
                    )
                }
                .collect { handleCollect(it) }
        }
    }

    private fun handleCollect(favoriteInfo: FavoriteInfo) {
        // The counter shows the server's total, not how many rows are loaded: with 20 loaded out
        // of 45, it shows 45.
        _elements.value = favoriteInfo.totalFavorites
        favoriteInfo.favorites.map { record ->
            listFavorite.add(record.toAdapterModelFromLinked())
        }
        // The check uses the whole accumulated list, not this page. If the first page had 20
        // records and a later one has none, the screen still shows content.
        if (listFavorite.isEmpty()) {
            _viewState.value =
                ViewState.Content(
                    success = true,
                    emptyData = true
                )
            _visibilityEmptyElements.value = View.VISIBLE
            _visibilityElements.value = View.GONE
        } else {
            _viewState.value = ViewState.Content(success = true, emptyData = false)
            _visibilityEmptyElements.value = View.GONE
            _visibilityElements.value = View.VISIBLE
        }
        // This publishes a snapshot, so the list's observers see each later page as a new list.
        _records.value = listFavorite.toList()
    }

    /**
     * Each result is wrapped in an Event, so an observer acts on a given navigation only once.
     */
    fun notifyOnEmptyRequest() = launch {
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            .catch { _viewState.value = ViewState.Empty }
            .collect { searchResult ->
                _navigateToSearch.value = Event(searchResult.toSearchResultUi())
            }
    }

    fun notifyUnfollowAll() {
        viewModelScope.launch {
            deleteFavorites.fetchItems(userId = getLocalUserId.getStringValue())
                .catch { _viewState.value = ViewState.Empty }
                .collect { list ->
                    if (list.isNotEmpty()) {
                        listFavorite.clear()
                        // Passing an empty page reuses the empty-screen path: the counter goes to
                        // 0 and the empty view shows.
                        handleCollect(FavoriteInfo(arrayListOf(), 0))
                        // Must come after handleCollect, which sets a Content state that this
                        // replaces.
                        _viewState.value = ViewState.Deleted
                    } else {
                        // An empty response from the delete call is treated as if nothing was
                        // removed.
                        _viewState.value = ViewState.Empty
                    }
                }
        }
    }

    /**
     * flatMapMerge starts one delete request per id and may run them at the same time, so results
     * arrive in no fixed order.
     */
    fun notifyUnfollowSelectedItems(listIds: List<String?>) = launch {
        listIds.asFlow()
            .onEach { }.flatMapMerge { favorite ->
                deleteFavorites.fetchItems(userId = getLocalUserId.getStringValue(), favorite)
            }.onStart {
                _viewState.value = ViewState.Loading
            }
            .onCompletion { cause ->
                // This runs on completion only when no request failed.
                if (cause == null) _viewState.value = ViewState.Content(
                    success = true,
                    emptyData = false,
                    errorMessage = ""
                )
            }
            .catch {
                _viewState.value = ViewState.Content(
                    success = false,
                    emptyData = false,
                    errorMessage = it.message
                )
            }
            .collect { list: List<FavoriteRecord> ->
                // Rows go by the ids asked for: a selected row never equals a freshly mapped model.
                listFavorite.removeAll { it.id in listIds }
                _records.value = listFavorite.toList()
                // This counts only the rows that are loaded, while loadData publishes the server's
                // total.
                _elements.value = listFavorite.size
                // _viewState is a StateFlow, which conflates values, so a slow collector may see
                // only the last of these assignments. Once the flow completes, onCompletion then
                // replaces it with Content.
                list.forEach { favorite ->
                    _viewState.value = ViewState.DeleteItemFromList(favorite)
                }
            }
    }

    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        object Empty : ViewState()
        object Deleted : ViewState()

        /**
         * Some fields are left out by some callers, so the defaults fill them in: a Content with
         * no arguments means a failed, non-empty state with no message.
         */
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()

        /**
         * Carries one record that the server returned after a delete.
         */
        data class DeleteItemFromList(val data: FavoriteRecord) : ViewState()
    }
}
