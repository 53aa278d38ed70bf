/*
 * Holds the state of a followed-author list screen. It loads the local user's followed authors
 * from a flow and mirrors the list into LiveData for the count, the record adapter models and two
 * View visibility flags. It also pushes a ViewState for loading, content, errors and deletions.
 * Every change to the list goes through handleCollect, which keeps the cached list, the count and
 * the visibilities in step. Local insert and delete only act once loadData has cached a list, and
 * the unfollow actions either clear the list or reload it from their flow results.
 */
package velvitro.reader_kotlin.ui.authors.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.Event
import app.follows.FollowedAuthor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import mapping.toAdapterModel
import app.mapping.toSearchResultUi
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetStringValueUseCase
import app.user.usecase.FetchJalroDexUseCase
import app.user.usecase.FetchUserItemsByIdsUseCase
import app.user.usecase.FetchUserListUseCase

class JalroDexDetailViewModel(uiDispatcher: CoroutineDispatcher,
                                     private val getJalroDex: FetchJalroDexUseCase,
                                     private val getLocalUserId: GetStringValueUseCase,
                                     private val unFollowAllAuthors: FetchUserListUseCase,
                                     private val unFollowAuthors: FetchUserItemsByIdsUseCase,
                                     private val getEmptySearch: FetchRecordsUseCase) : ScopedViewModel (uiDispatcher) {

    /**
     * Cached copy of the last published list. It stays null until handleCollect first runs, so
     * before any load the insert and delete methods do nothing and getItemCount returns 0.
     */
    private var jalroDex : List<FollowedAuthor>? = null

    /**
     * Starts at 0 so observers see a count before the first load finishes.
     */
    private val _elements = MutableLiveData(0)
    val elements: LiveData<Int> get() = _elements

    private val _viewState = MutableStateFlow<ViewState>(ViewState.IdleState)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    private val _records = MutableLiveData<List<RecordAdapterModel>>()
    val records: LiveData<List<RecordAdapterModel>> get() = _records
    private val _visibilityEmptyElements = MutableLiveData<Int>()
    val visibilityEmptyElements: LiveData<Int> get() = _visibilityEmptyElements
    private val _visibilityElements = MutableLiveData<Int>()
    val visibilityElements: LiveData<Int> get() = _visibilityElements
    private val _navigateToSearch = MutableLiveData< Event<SearchResultUi> >()
    val navigateToSearch: LiveData<Event<SearchResultUi>> get() = _navigateToSearch

    /**
     * The one place that publishes a list. It stores the count and cache, then picks the state and
     * opposite visibilities. An empty list gives Content(true, true), the empty view VISIBLE and
     * the list GONE. Three authors give Content(true, false), the empty view GONE and the list
     * VISIBLE. Adapter models are set last.
     */
    private fun handleCollect(jalroDex : List<FollowedAuthor>){
        _elements.value = jalroDex.size
        this.jalroDex = jalroDex
        if(jalroDex.isEmpty()) {
            _viewState.value = ViewState.Content(true, true)
            _visibilityEmptyElements.value = View.VISIBLE
            _visibilityElements.value = View.GONE
        }else{
            _viewState.value = ViewState.Content(true, false)
            _visibilityEmptyElements.value = View.GONE
            _visibilityElements.value = View.VISIBLE
        }

        _records.value = jalroDex.map { it.toAdapterModel() }

    }

    fun deleteRecordFromList(author: FollowedAuthor) {
        // Does nothing until a first load has set jalroDex; minus removes only the first
        // equal entry, so equality of FollowedAuthor decides what is removed.
        jalroDex = jalroDex?.minus(author)
        jalroDex?.let { handleCollect(it) }
    }

    fun insertAuthorIntoList(author: FollowedAuthor) {
        // Appends at the end with no duplicate check, so adding an author already present shows it
        // twice.
        jalroDex = jalroDex?.plus(author)
        jalroDex?.let { handleCollect(it) }
    }

    fun loadData() {
        // onStart resets to IdleState before each collection, so a reload shows the idle state
        // again. catch turns a failure into Content(false, true, message), meaning unsuccessful
        // and empty, with the error text.
        viewModelScope.launch {
            getJalroDex.getJalroDex(getLocalUserId.getStringValue())
                .onStart { _viewState.value = ViewState.IdleState }
                .catch { _viewState.value = ViewState.Content(false, true, it.message) }
                .collect { handleCollect(it) }
        }
    }

    /**
     * Launches in the scope ScopedViewModel provides, not viewModelScope. Each emitted result of a
     * PAGE_SIZE request is converted and wrapped in an Event for navigateToSearch observers.
     */
    fun notifyOnEmptyRequest() = launch {
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            .catch { _viewState.value = ViewState.ErrorState }
            .collect { _navigateToSearch.value = Event(it.toSearchResultUi()) }
    }

    fun notifyUnfollowAll(typeUnFollow: Int) {
        viewModelScope.launch {
            unFollowAllAuthors.getUserList(getLocalUserId.getStringValue())
                .catch { _viewState.value = ViewState.ErrorState }
                .collect {
                    // The list is cleared only when the returned list is non-empty.
                    // DeleteAllFromList is still emitted on every emission, and its size field
                    // receives typeUnFollow.
                    if (it.isNotEmpty()) handleCollect(listOf())
                    _viewState.value = ViewState.DeleteAllFromList(typeUnFollow)
                }
        }
    }

    fun notifyUnfollowSelectedItems(listIds: List<String>) = launch {
        unFollowAuthors.getItemsByIds(getLocalUserId.getStringValue(), listIds)
            .onStart { }
            .catch { _viewState.value = ViewState.ErrorUnfollowItems }
            .collect {
                // Emits one DeleteItemFromList per returned author, then reloads the whole list
                // through loadData, which passes through IdleState again.
                it.forEach {
                    _viewState.value = ViewState.DeleteItemFromList(it)
                }
                loadData()
            }
    }

    fun getItemCount(): Int {
        return jalroDex?.size ?: 0
    }

    /**
     * Builds a new list on each call: id 1 for select and id 2 for unfollow all, each paired with
     * a string and a drawable resource.
     */
    fun getMenuOptions(): ArrayList<Option> {
        val options = ArrayList<Option>( )

        options.add( Option(
            1,
            es.velvitro.digcomp.R.string.REUSABLE_KEY_SELECT,
            es.velvitro.digcomp.R.drawable.i_check_circle_24))

        options.add( Option(
            2,
            es.velvitro.digcomp.R.string.LISTS_UNFOLLOW_ALL_AUTHORS,
            es.velvitro.digcomp.R.drawable.i_unfollow_24))

        return options
    }

    /**
     * IdleState is the initial value and is set again at the start of each load. Content carries
     * success, emptyData and an optional error message.
     */
    sealed class ViewState {
        object IdleState : ViewState()
        object ErrorState : ViewState()
        object ErrorUnfollowItems : ViewState()
        data class Content(val success: Boolean = false, val emptyData: Boolean = false, val errorMessage: String? = null) : ViewState()
        data class DeleteItemFromList(val data: FollowedAuthor) : ViewState()
        data class DeleteAllFromList(val size: Int) : ViewState()
    }

}
