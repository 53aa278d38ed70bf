/*
 * Runs a screen of the local user's purchase suggestions. loadData fetches them through a flow
 * source filtered by order status and fills a lazily obtained adapter, while notifyDeleteItem
 * deletes one through a second flow source and removes it from that adapter. Each screen state is
 * published through viewState, wrapped in an Event, and record ids to open go through
 * openRecordEvent. Adapter clicks either ask for a delete dialog or open a bought suggestion's
 * record. The connection is checked before loading and before adding a suggestion.
 */
package velvitro.reader_kotlin.ui.melleRix.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.Event
import app.library.model.OrderStatus
import app.library.model.PurchaseSuggestion
import app.mapping.toDownloadInfo
import app.mellerix.view.MelleRixAdapter
import app.records.FilteredRecordsFlowSource
import app.records.RecordsFlowSource
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.get
import suggestions.UiPurchaseSuggestion

class MelleRixViewModel(
	uiDispatcher: CoroutineDispatcher,
	private val getPurchasesSuggestions: FilteredRecordsFlowSource,
	private val getLocalUserId: GetStringValueUseCase,
	private val deletePurchaseSuggestion: RecordsFlowSource
) : ScopedViewModel(uiDispatcher) {

	sealed class UiState {
		data class Content(
			val success: Boolean = false,
			val emptyData: Boolean = false,
			val errorMessage: String? = null
		) : UiState()

		data class DeleteDialog(val uiPurchaseSuggestion: UiPurchaseSuggestion) : UiState()
		object LoadingState : UiState()
		object AddSuggestionState : UiState()
		object OfflineState : UiState()
		object AddSuggestionOfflineState : UiState()
		object IdleState : UiState()
	}

	private val _viewState: MutableStateFlow<Event<UiState>> =
		MutableStateFlow(Event(UiState.LoadingState))
	val viewState: StateFlow<Event<UiState>> = _viewState

	val adapter: MelleRixAdapter by lazy { get() }

	/**
	 * All three statuses start as true, so a first load with no argument asks for every status.
	 * getLastStatus reports false for any status missing from the map.
	 */
	private var suggestFilterStatus = hashMapOf<OrderStatus, Boolean>()

	private val _openRecordEvent = MutableLiveData<Event<String?>>(null)
	val openRecordEvent: LiveData<Event<String?>> = _openRecordEvent

	/**
	 * initScope runs first so that later launch calls have a scope. initListeners then makes the
	 * first use of the lazy adapter.
	 */
	init {
		initScope()
		initListeners()
		initFilter()
	}

	fun getLastStatus(statusSuggest: OrderStatus) = suggestFilterStatus[statusSuggest] ?: false

	private fun initFilter() {
		suggestFilterStatus[OrderStatus.WAITING] = true
		suggestFilterStatus[OrderStatus.BOUGHT] = true
		suggestFilterStatus[OrderStatus.REFUSED] = true
	}

	private fun initListeners() {
		adapter.onItemClick = {
			_viewState.value = Event(UiState.DeleteDialog(it))
		}
		// A suggestion with a null recordId emits no event.
		adapter.onBoughtItemClick = {
			val getRecordEvent = { suggestion: UiPurchaseSuggestion ->
				suggestion.recordId?.let { recordId ->
					_openRecordEvent.value = Event(recordId)
				}
			}
			getRecordEvent(it)
		}
	}

	fun initUiState() {
		_viewState.value = Event(UiState.IdleState)
	}

	/**
	 * A map passed here replaces the stored filter and is kept for later calls made with null.
	 * When offline, no query runs and only OfflineState is published.
	 */
	fun loadData(filterStatus: HashMap<OrderStatus, Boolean>? = null): Job = launch {
		filterStatus?.let { suggestFilterStatus = it }

		if (isConnectionAvailable()) {
			// Each emitted list replaces the adapter's items. An error yields Content with
			// emptyData true and the error message.
			getPurchasesSuggestions.observeFilteredRecords(
				userId = getLocalUserId.getStringValue(),
				statuses = suggestFilterStatus
			)
				.onStart { _viewState.value = Event(UiState.LoadingState) }
				.catch { _viewState.value = Event(UiState.Content(false, true, it.localizedMessage)) }
				.collect { handleCollect(it) }
		} else {
			_viewState.value = Event(UiState.OfflineState)
		}

	}

	/**
	 * An empty list gives Content(success = true, emptyData = true).
	 */
	private fun handleCollect(list: List<PurchaseSuggestion>) {
		_viewState.value =
			Event(UiState.Content(true, list.isEmpty()))
		adapter.setItems(list.map { it.toDownloadInfo() })
	}

	fun notifyDeleteItem(uiPurchaseSuggestion: UiPurchaseSuggestion): Job = launch {
		deletePurchaseSuggestion.observeRecords(
			userId = getLocalUserId.getStringValue(),
			suggestionId = uiPurchaseSuggestion.id
		)
			.onStart { _viewState.value = Event(UiState.LoadingState) }
			.catch {
				// Here emptyData follows the adapter's remaining items, not the failed call.
				_viewState.value =
					Event(UiState.Content(false, adapter.itemCount == 0, it.localizedMessage))
			}
			.collect {
				adapter.removeItem(it.toDownloadInfo())
				_viewState.value = Event(UiState.Content(true, adapter.itemCount == 0))
			}
	}

	override fun onCleared() {
		destroyScope()
		super.onCleared()
	}

	fun onClickAddSuggestion(view: View) {
		if (isConnectionAvailable()) {
			_viewState.value = Event(UiState.AddSuggestionState)
		} else {
			_viewState.value = Event(UiState.AddSuggestionOfflineState)
		}
	}
}
