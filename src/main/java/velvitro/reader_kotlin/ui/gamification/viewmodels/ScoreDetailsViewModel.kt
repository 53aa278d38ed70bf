/*
 * Loads score details for the current month or for all periods and shows them through an injected
 * adapter, a summed total and a view state. The scope starts in init and is destroyed in
 * onCleared. loadData runs the search on the UI dispatcher and sets Loading when the flow starts.
 * Each emission sets Success, replaces the adapter items and recomputes the total. A failure sets
 * Error and resets the total to "0".
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.gamification.ScoreDetail
import org.koin.core.component.inject
import gamification.adapters.ScoreDetailAdapter
import animation.CustomAnimator
import app.usecase3.SearchItems
import gamification.mapping.toCategoryUi
import app.preferences.stripDecimalPoint

class ScoreDetailsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val loadScoreDetails: SearchItems,
) : ScopedViewModel(uiDispatcher) {
    val customAnimator = CustomAnimator()
    /**
     * Resolved through Koin's lazy inject, so the adapter is only created the first time it is
     * read.
     */
    val adapter: ScoreDetailAdapter by inject()

    sealed class ViewState {
        object Success : ViewState()

        object Loading : ViewState()

        data class Error(
            val message: String,
        ) : ViewState()
    }

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    private val _total = MutableLiveData<String>()
    val total: LiveData<String> get() = _total
    val viewState: StateFlow<ViewState> get() = _viewState

    /**
     * Formats a date as year and month only, and that string becomes the month filter passed to
     * the search.
     */
    var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    init {
        initScope()
    }

    fun loadData(all: Boolean) =
        launch(uiDispatcher) {
            // No date requests every period; otherwise only the current month is loaded
            val date: String? = if (all) null else dateFormat.format(Date())
            loadScoreDetails.search(date)
                .onStart { _viewState.value = ViewState.Loading }
                .catch { error ->
                    _viewState.value = ViewState.Error(error.localizedMessage.orEmpty())
                    // Resetting the total stops a figure from an earlier load from staying visible
                    // next to the error.
                    _total.value = "0"
                }
                .collect {
                    _viewState.value = ViewState.Success
                    adapter.replaceItems(it.map(ScoreDetail::toCategoryUi))
                    // Adds up each detail's subTotal, so subtotals of 3 and 4 give "7", and an
                    // empty list gives "0".
                    var total = 0
                    for (score in it) {
                        total += score.subTotal
                    }
                    _total.value = total.toString().stripDecimalPoint()
                }
        }
}
