/*
 * Drives the holds list screen by turning adapter callbacks and use-case flows into a single
 * ViewState stream the screen observes. Paging, cancelling and accepting holds each run a flow in
 * the view model's scope that sets IdleState on start, Content carrying the error message on
 * failure, and a result state on each value. The injected adapter holds the loaded items, and its
 * item count decides the emptyData flag. Navigation to search results goes through a separate
 * LiveData of one-shot Events. The scope is created in init before listeners are wired, and it is
 * destroyed in onCleared.
 */
package velvitro.reader_kotlin.ui.holds.viewmodels

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenType
import analytics3.AnalyticsTracker
import animation.CustomAnimator
import app.common.Event
import app.mapping.toBookInfo
import app.mapping.toSearchResultUi
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetItemFlowUseCase
import app.usecase.GetItemsPageUseCase
import app.usecase.GetSearchResultsUseCase
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import holds.ui.HoldsAdapter
import holds.ui.removeHold
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.model.layout.CardSize
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import org.koin.core.component.get
import org.koin.core.component.inject

class HoldsViewModel(
        uiDispatcher: CoroutineDispatcher,
        private val getHoldsList: GetItemsPageUseCase,
        private val cancelHold: GetItemFlowUseCase,
        private val postCheckoutLoan: GetSearchResultsUseCase,
        private val getEmptySearch: FetchRecordsUseCase
) :
        ScopedViewModel(uiDispatcher) {

        /**
         * Resolved lazily through Koin on first access, which happens inside initListeners during
         * construction.
         */
        val adapter: HoldsAdapter by inject()
        val customAnimator = CustomAnimator()
        /**
         * StateFlow drops a value equal to the current one, so setting IdleState twice or an
         * identical Content emits only once.
         */
        private val _viewState = MutableStateFlow<ViewState>(ViewState.IdleState)
        val viewState: StateFlow<ViewState> get() = _viewState

        private val _navigateToSearch: MutableLiveData<Event<SearchResultUi>>
        val navigateToSearch: LiveData<Event<SearchResultUi>>

        init {
                _navigateToSearch = MutableLiveData()
                navigateToSearch = _navigateToSearch
                // The scope must exist before any listener can call launch.
                initScope()
                initListeners()
        }

        /**
         * Each value the flow emits sets CheckoutDoneState, and a failure replaces it with Content
         * holding the error's localized message.
         */
        private fun checkoutLoan(item: HoldItem) = launch {
                postCheckoutLoan.getSearchResults(
                        item.recordId,
                        item.issueDate,
                        item.rssRhId,
                        ScreenType.USER_HOLDS_SCREEN.typeRegister
                ).onStart {
                        _viewState.value = ViewState.IdleState
                }.catch {
                        _viewState.value = ViewState.Content(errorMessage = it.localizedMessage)
                }.collect {
                        _viewState.value = ViewState.CheckoutDoneState
                }
        }

        private fun initListeners() {
                val analyticsTracker = get<AnalyticsTracker>()
                adapter.apply {
                        // The adapter asks for more items with an offset and a limit, and this
                        // forwards them to loadData for the next page.
                        setOnMoveListener { offset, limit -> loadData(offset, limit) }
                        setItemClickListener {
                                _viewState.value = ViewState.Navigation(it)
                        }
                        // The long-press path hands over a list of holds and opens the multi-item
                        // dialog, while the icon path below passes one hold and opens the
                        // single-item dialog.
                        setDeleteListener {
                                analyticsTracker.track("EVENT_CANCEL_HOLD_FROM_LONG_PRESS")
                                _viewState.value = ViewState.DeleteItemsDialog(it)
                        }
                        secondaryClickListener = {
                                analyticsTracker.track("EVENT_CANCEL_HOLD_FROM_ICON")
                                _viewState.value = ViewState.DeleteDialog(it)
                        }
                        primaryClickListener = {
                                analyticsTracker.track("EVENT_ACCEPT_HOLD")
                                checkoutLoan(it)
                        }
                }
        }

        /**
         * Defaults load the first page of PAGE_SIZE items.
         */
        fun loadData(
                offSet: Int = 0,
                limit: Int = PaginationRecyclerView.PAGE_SIZE
        ) = launch {
                getHoldsList.getItemsPage(offSet, limit).onStart {
                        _viewState.value = ViewState.IdleState
                }.catch {
                        _viewState.value = ViewState.Content(errorMessage = it.localizedMessage)
                }.collect { holds ->
                        adapter.updateHistory(offSet, holds.map { it.toBookInfo() })
                        // emptyData is read from the adapter after the update, so a later page
                        // that returns nothing still reports non-empty while earlier items remain.
                        _viewState.value = ViewState.Content(
                                success = true,
                                emptyData = adapter.itemCount == 0
                        )
                }
        }

        fun initUiState() {
                _viewState.value = ViewState.ResetState
        }

        /**
         * notifyCancelHolds only launches its job, so ResetState is set without waiting for the
         * cancellation, and that job's later states overwrite it.
         */
        fun notifyCancelHold(item: HoldItem) {
                notifyCancelHolds(listOf(item))
                _viewState.value = ViewState.ResetState
        }

        fun notifyCancelHolds(items: List<HoldItem>) = launch {
                // flatMapMerge collects the cancel flows of all ids concurrently, so removals can
                // reach the adapter in any order.
                items.map { it.id }.asFlow().flatMapMerge { holdId ->
                        cancelHold.getItemFlow(holdId)
                }.onStart {
                        _viewState.value = ViewState.IdleState
                }.onCompletion {
                        _viewState.value = ViewState.Content(
                                success = true,
                                emptyData = adapter.itemCount == 0
                        )
                }.catch {
                        _viewState.value = ViewState.Content(errorMessage = it.localizedMessage)
                }.collect{
                        adapter.removeHold(it.toBookInfo())
                }
        }

        override fun onCleared() {
                // Tearing down the scope first cancels every running job before the base cleanup.
                destroyScope()
                super.onCleared()
        }

        fun sendRequestSearch() = launch {
                // A failed search sets a plain Content with no message, unlike the other flows,
                // which pass the error text.
                getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE).catch {
                        _viewState.value = ViewState.Content()
                }.onStart {
                        _viewState.value = ViewState.IdleState
                }.collect {
                        val uiModel = it.toSearchResultUi()
                        // Wrapping the result in an Event lets the observer act on it once even if
                        // the LiveData is observed again.
                        _navigateToSearch.value = Event(uiModel)
                        _viewState.value =
                                ViewState.Content(success = true, emptyData = true)
                }
        }

        // The list's selection mode has no action bar of its own yet (adapters.BaseHoldsAdapter
        // takes no activity), so the activity is not handed on.
        fun setActivity(activity: AppCompatActivity) {
        }

        /**
         * Forwards the size to the adapter, which owns item layout.
         */
        fun setItemSize(size: CardSize) {
                adapter.setCardSize(size)
        }

        /**
         * States read by the screen; Content carries both success and error results, told apart by
         * its fields.
         */
        sealed class ViewState {
                data class Navigation(val uiHold: HoldItem) : ViewState()
                data class DeleteDialog(val uiHold: HoldItem) : ViewState()
                data class DeleteItemsDialog(val uiHold: List<HoldItem>) : ViewState()
                /**
                 * With all defaults it means not successful, not empty and no message.
                 */
                data class  Content(val success:Boolean = false ,val emptyData:Boolean = false, val errorMessage:String? = null) : ViewState()
                object CheckoutDoneState : ViewState()
                object ResetState : ViewState()
                object IdleState : ViewState()
        }
}
