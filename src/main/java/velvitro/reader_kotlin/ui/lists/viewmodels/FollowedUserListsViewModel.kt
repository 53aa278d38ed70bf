/*
 * Drives a screen of followed reading lists and followed authors, exposing navigation events and
 * counters as LiveData and the list load state as a StateFlow. Both adapters are injected, and
 * their click callbacks are wired once at construction so that clicks become one-shot Events.
 * loadData pages the lists into UserListsAdapter, then loads the followed authors into
 * JalroDexAdapter and updates the author counter and visibility. The insert, delete and follow
 * methods change the adapters in place without reloading.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.authors.FollowedAuthorUi
import app.authors.ui.JalroDexAdapter
import app.common.Event
import app.follows.FollowedAuthor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.model.UserReadingList
import app.mapping.toSearchResultUi
import mapping.toTitleSection
import app.mapping.toUserListsModel
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import org.koin.core.component.inject
import app.reading.usecase.ObserveUserRecordsList
import app.records.usecase.FetchRecordsUseCase
import app.user.usecase.FetchJalroDexUseCase
import app.usecase.GetStringValueUseCase
import userlists.ui.UserListsAdapter

class FollowedUserListsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetStringValueUseCase,
    private val getFollowedUserLists: ObserveUserRecordsList,
    private val getEmptySearch: FetchRecordsUseCase,
    private val getJalroDex: FetchJalroDexUseCase,
) : ScopedViewModel(uiDispatcher) {

    private val _navigateToDetail = MutableLiveData<Event<Int>>()
    val navigateToDetail: LiveData<Event<Int>> = _navigateToDetail
    private val _navigateToResource = MutableLiveData<Event<String>>()
    val navigateToResource: LiveData<Event<String>> = _navigateToResource
    private val _navigateToSearch = MutableLiveData<Event<SearchResultUi>>()
    val navigateToSearch: LiveData<Event<SearchResultUi>> = _navigateToSearch
    private val _viewState = MutableStateFlow<ViewState>(ViewState.LoadingState)
    val viewState: StateFlow<ViewState> = _viewState
    private val _favoriteElements = MutableLiveData<Int>(0)
    val favoriteElements: LiveData<Int> = _favoriteElements
    private val _navigateToAuthor = MutableLiveData<Event<String>>()
    val navigateToAuthor: LiveData<Event<String>> = _navigateToAuthor
    private val _visibilityEmptyViewAuthors = MutableLiveData<Int>()
    val visibilityEmptyViewAuthors: LiveData<Int> = _visibilityEmptyViewAuthors
    private val _visibilityAuthors = MutableLiveData<Int>()
    val visibilityAuthors: LiveData<Int> = _visibilityAuthors
    private val _authorsElements = MutableLiveData<Int>(0)
    val authorsElements: LiveData<Int> = _authorsElements
    val adapterJalroDex: JalroDexAdapter by inject()
    val adapter: UserListsAdapter by inject()

    /**
     * initScope runs before initListeners so that the scope used by launch in sendRequestSearch
     * exists before any adapter callback can call it.
     */
    init {
        initScope()
        initListeners()
    }

    private fun initListeners() {
        // The adapters are resolved lazily through Koin's inject, so this first access creates the
        // list adapter.
        adapter.selectable = true
        adapter.listClickListener = { _navigateToDetail.value = Event(it.id) }
        adapter.recordClickListener = { _navigateToResource.value = Event(it.id) }
        adapter.addListListener = { sendRequestSearch() }
        // The next page starts after the lists already shown, whatever the two positions passed.
        adapter.itemMoveListener = { _, _ ->
            loadData(offset = adapter.itemCount)
        }
        adapterJalroDex.onItemClick = {
            sendRequestAuthor(it.name)
        }
    }

    /**
     * Each call launches a new coroutine on viewModelScope, so paging requests run alongside
     * earlier ones rather than replacing them.
     */
    fun loadData(offset: Int = 0, pageSize: Int = PaginationRecyclerView.PAGE_SIZE) {
        viewModelScope.launch {
            getFollowedUserLists.observe(getLocalUserId.getStringValue(), offset, pageSize)
                .onStart {
                    // Only a first-page load shows LoadingState, so fetching later pages keeps the
                    // rendered lists visible.
                    if (offset == 0) _viewState.value = ViewState.LoadingState
                }
                .catch { _viewState.value = ViewState.ErrorState }
                .collect { lists ->
                    handleCollect(lists, offset)
                    // emptyData is read from the adapter after handleCollect, so it reflects every
                    // page accumulated so far, not just this emission.
                    _viewState.value = ViewState.Content(
                        success = true,
                        emptyData = adapter.itemCount == 0
                    )
                }
            // collect suspends, so the authors are fetched only after the list flow above
            // completes or is ended by its catch.
            getJalroDex.getJalroDex(getLocalUserId.getStringValue())
                // failures loading the followed authors are ignored
                .catch { }
                .collect { listAuthors -> handleCollectJalroDex(listAuthors.map { it.toTitleSection() }) }
        }
    }

    private fun handleCollectJalroDex(listAuthors: List<FollowedAuthorUi>) {
        // Only the first ITEMS_VISIBLE authors reach the adapter, but the counter gets the full
        // list: with 35 authors the adapter shows 20 while authorsElements becomes 35.
        adapterJalroDex.setAuthors(
            listAuthors.subList(
                0,
                if (listAuthors.size <= ITEMS_VISIBLE) listAuthors.size else ITEMS_VISIBLE
            )
        )
        paintJalroDexItem(listAuthors)
    }

    /**
     * The two visibility values are always set as opposites, so exactly one of the authors view
     * and the empty view is shown.
     */
    private fun paintJalroDexItem(data: List<FollowedAuthorUi>) {
        _authorsElements.value = data.size
        if (data.isNullOrEmpty()) {
            _visibilityEmptyViewAuthors.value = View.VISIBLE
            _visibilityAuthors.value = View.GONE
        } else {
            _visibilityAuthors.value = View.VISIBLE
            _visibilityEmptyViewAuthors.value = View.GONE
        }
    }

    private fun handleCollect(lists: List<UserReadingList>, offset: Int) {
        // Offset 0 replaces the adapter contents, capped by MAX_HEIGHT, while any other offset
        // appends a page.
        if (offset == 0) {
            adapter.setLists(lists.map { it.toUserListsModel() }, MAX_HEIGHT)
        } else {
            adapter.addUserLists(lists.map { it.toUserListsModel() })
        }
    }

    /**
     * This runs in the ScopedViewModel scope rather than viewModelScope, and the returned Job lets
     * the caller cancel or await it. Each emission posts a new search navigation event.
     */
    fun sendRequestSearch(): Job = launch {
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            .catch { _viewState.value = ViewState.ErrorState }
            .collect { _navigateToSearch.value = Event(it.toSearchResultUi()) }
    }

    private fun sendRequestAuthor(author: String) {
        _navigateToAuthor.value = Event(author)
    }

    /**
     * The counter is recomputed from what the adapter now holds rather than from the count of the
     * last full load.
     */
    fun insertAuthorIntoList(followedAuthor: FollowedAuthor) {
        adapterJalroDex.addAuthor(followedAuthor.toTitleSection())
        paintJalroDexItem(adapterJalroDex.getAuthors())
    }

    fun deleteAuthorFromList(followedAuthor: FollowedAuthor) {
        adapterJalroDex.removeAuthor(followedAuthor.toTitleSection())
        paintJalroDexItem(adapterJalroDex.getAuthors())
    }

    /**
     * The adapter is emptied and the counters and visibility are reset to the empty state.
     */
    fun deleteAllAuthorsFromList() {
        adapterJalroDex.setAuthors(arrayListOf())
        paintJalroDexItem(arrayListOf())
    }

    /**
     * upsertList lets a list that is already shown be updated instead of added twice.
     */
    fun followUserList(userListsUi: UserListsUi) {
        adapter.upsertList(userListsUi)
    }

    fun unFollowUserList(userListUi: UserListsUi) {
        adapter.removeList(userListUi)
    }

    fun navigateToAuthors() {
        // The detail channel is reused with the fixed id -2 instead of a list id, so observers
        // must tell it apart from real list ids.
        _navigateToDetail.value = Event(-2)
    }

    /**
     * The custom scope is destroyed before the superclass clears, which cancels jobs started with
     * launch, such as search requests.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * The view reads the current screen state from this hierarchy: loading, error, content with
     * success and emptiness flags, or idle.
     */
    sealed class ViewState {
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()

        object ErrorState : ViewState()
        object IdleState : ViewState()
        object LoadingState : ViewState()
    }

    companion object {
        private const val ITEMS_VISIBLE = 20
        private const val MAX_HEIGHT = 20
    }
}
