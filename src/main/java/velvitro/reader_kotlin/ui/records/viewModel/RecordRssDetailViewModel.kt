/*
 * Loads RSS records for one record id page by page and turns them into list-adapter models for the
 * screen. Each batch from the loader's flow is mapped with the parent cover, added to an
 * accumulated list, and published together with a title, two view-visibility values and a view
 * state. Requesting page 0 resets the accumulated list, so later pages only append to it.
 */
package velvitro.reader_kotlin.ui.records.viewModel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.mapping.toRssAdapterModel
import app.mapping.toItemRssUi
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.records.model.ItemRssUI
import app.usecase4.RecordListLoader

class RecordRssDetailViewModel(uiDispatcher: CoroutineDispatcher,
                               private val getRssItems: RecordListLoader):
    ScopedViewModel(uiDispatcher) {

    /**
     * Holds the records of every page loaded since the last page 0 request, and is emptied only by
     * that request.
     */
    private var listRecords: ArrayList<RecordAdapterModel> = ArrayList()
    private val _title: MutableLiveData<String> = MutableLiveData()
    val title: LiveData<String>
        get() = _title

    /**
     * Error and empty results both set emptyData to true and differ only in success and
     * errorMessage.
     */
    sealed class ViewState {
        object Loading : ViewState()
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()
    }


    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    private val _records: MutableLiveData<List<RecordAdapterModel>> = MutableLiveData()
    val records: LiveData<List<RecordAdapterModel>>
        get() = _records

    /**
     * Holds View.VISIBLE or View.GONE, and after each successful batch it is the opposite of the
     * empty-state value.
     */
    private val _visibilityElements: MutableLiveData<Int> = MutableLiveData()
    val visibilityElements: LiveData<Int>
        get() = _visibilityElements

    private val _visibilityEmptyElements: MutableLiveData<Int> = MutableLiveData()
    val visibilityEmptyElements: LiveData<Int>
        get() = _visibilityEmptyElements

    fun loadData(recordId: String,
                 title: String,
                 coverFather: String,
                 pageSize: Int = PaginationRecyclerView.PAGE_SIZE,
                 page: Int = 0) {

        // The list is cleared before the coroutine starts, so with 20 items a page, page 0 then
        // page 1 gives 40 records, and another page 0 starts again at 20.
        if (page == 0) {
            listRecords.clear()
        }

        viewModelScope.launch {
            getRssItems.loadRecords(recordId, page, pageSize)
                .onStart {
                    // Only the first page shows the loading state
                    if (page == 0) {
                        _viewState.value = ViewState.Loading
                    }
                }
                .catch {
                    // On failure only the view state changes, so earlier records, title and
                    // visibility values stay on screen.
                    _viewState.value =
                        ViewState.Content(success = false, emptyData = true, it.localizedMessage)
                }
                .collect {
                    handleCollect(it.map { item -> item.toItemRssUi(coverFather) }, title)
                }
        }
    }

    private fun handleCollect(list: List<ItemRssUI>, title: String) {
        // An empty title keeps the previous one.
        if (title.isNotEmpty()) _title.value = title
        list.forEach {
            listRecords.add(it.toRssAdapterModel())
        }

        // Emptiness is judged on all accumulated records, so an empty later page still shows the
        // earlier content.
        if (listRecords.isEmpty()) {
            _visibilityElements.value = View.GONE
            _visibilityEmptyElements.value = View.VISIBLE
            _viewState.value = ViewState.Content(success = true, emptyData = true)
        } else {
            _visibilityElements.value = View.VISIBLE
            _visibilityEmptyElements.value = View.GONE
            _viewState.value = ViewState.Content(success = true, emptyData = false)
        }

        // Publishes a copy, so later appends do not change a list observers already received.
        _records.value = listRecords.toList()
    }

}
