/*
 * Runs a word search screen. A TextWatcher delays typed queries, and the latest one is published
 * on textToFind for the search to run. setFoundValues appends matches to the injected adapter and
 * updates the result-count text. Each new query clears the adapter and resets the count to zero,
 * and the close button is visible only for a non-empty query. Adapter clicks become one-shot
 * events on clickSearch.
 */
package velvitro.reader_kotlin.ui.reader.search.viewsmodels

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.Event
import app.search3.SearchWordAdapter
import es.velvitro.digcomp.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import reader.search.TextFound

class SearchWordViewModel (uiDispatcher: CoroutineDispatcher) : ScopedViewModel(uiDispatcher) {

    fun initValue() {
        // Resets the count text to the plural template formatted with 0.
        _results.value = context.getString(R.string.STRING_SEARCH_RESULTS_TITLE).format(0)
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
    class SearchTextWatcher(private val viewModel: SearchWordViewModel) :
        TextWatcher {
        private var lastQuery = ""
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val query = s.toString().trim()
            // An unchanged trimmed query, such as one that only gained trailing spaces, starts no
            // new search and keeps the results shown.
            if(query == lastQuery) return
            lastQuery = query
            // A new query clears earlier results and resets the count.
            viewModel.adapter.clear()
            viewModel.initValue()
            viewModel._visibilityClose.value = if (query.isEmpty()) View.GONE else View.VISIBLE
            // Publish the query only if it is still the latest one after the delay
            viewModel.launch {
                // Debounce example: if "ca" is followed by "cat" within 1.5 seconds, the "ca"
                // coroutine finds lastQuery equal to "cat" and returns. Only "cat" is published.
                delay(1500)
                if(query != lastQuery) return@launch
                viewModel._textToFind.value = query
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    fun setFoundValues(matches: List<TextFound>) = launch {
        // The last published query is passed along for the items. It is an empty string if no
        // query has been published yet.
        adapter.appendItems(matches, _textToFind.value ?: "")
        val size = adapter.itemCount
        // The size is the adapter's total across all appended batches. The singular string is used
        // only when that total is exactly one.
        _results.value = context.getString(if (size == 1) R.string.STRING_SEARCH_RESULT_TITLE else R.string.STRING_SEARCH_RESULTS_TITLE)
            .format(size)
    }

    private val _textToFind = MutableLiveData<String>()
    val textToFind: LiveData<String>
        get() = _textToFind

    private val _visibilityClose = MutableLiveData<Int>()
    val visibilityClose: LiveData<Int>
        get() = _visibilityClose

    private val _results = MutableLiveData<String>()
    val results: LiveData<String>
        get() = _results

    private val _clickSearch = MutableLiveData<Event<Pair<String, String>>>()
    val clickSearch: LiveData<Event<Pair<String, String>>>
        get() = _clickSearch

    internal val adapter by inject<SearchWordAdapter>()

    /**
     * Property initializers run in declaration order, so _results and adapter already exist here.
     * initValue and the listener assignment depend on that.
     */
    init {
        initScope()
        initValue()
        adapter.listener = { _clickSearch.value = Event(it) }
    }

    /**
     * Gives the view the watcher to attach to the search field. Its callbacks reach back into this
     * view model's private holders and scope.
     */
    val watcher: TextWatcher = SearchTextWatcher(this)
}
