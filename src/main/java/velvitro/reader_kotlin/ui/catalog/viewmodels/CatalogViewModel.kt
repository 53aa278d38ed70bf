/*
 * Backs the catalog screen, exposing screen state and one-shot navigation as StateFlows and the
 * footer name as LiveData. Taps on adapter items become navigation events, which the UI should
 * clear with onNavigationDone once handled. initView loads the banner (only when connected) and
 * the footer name, while loadData fills the adapter with the book carousel. Banner and catalog
 * results both write to the same _viewState, so whichever arrives last is what the screen shows.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dashboard.GetActivityUseCase
import dashboard.GetBookListUseCase
import dashboard.GetLibraryNameUseCase
import kotlinx.coroutines.CoroutineDispatcher
import catalog.model.CatalogUi
import records.RecordType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.mapping.toBannerData
import app.catalog.ui.CatalogAdapter
import app.challenges.mappers.toUi

class CatalogViewModel(
        uiDispatcher: CoroutineDispatcher,
        private val getCarrouselCatalog: GetBookListUseCase,
        private val loadBanner: GetActivityUseCase,
        private val getLinkFooterUseCase: GetLibraryNameUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Tracks the running catalog load, so loadData starts a new one only when this is null or
     * completed; calls made while a load is running do nothing.
     */
    private var catalogJob: Job? = null

    /**
     * Written by the banner collector, the catalog collector and the offline branch of loadData.
     */
    internal val _viewState = MutableStateFlow<ViewState>(ViewState.EmptyState)

    val viewState: StateFlow<ViewState>
        get() = _viewState

    private val _navigationState = MutableStateFlow(NavigationState())


    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    sealed class ViewState {
        object LoadingState : ViewState()
        object LoadedState : ViewState()
        object ErrorState : ViewState()
        object EmptyState : ViewState()
        object OfflineState: ViewState()
        // Every place that builds this pairs a null bannerData with isEmpty true and a non-null
        // one with false.
        data class BannerFinished(val bannerData: UiBannerData?, val isEmpty: Boolean) : ViewState()
    }

    /**
     * Holds at most one pending event; None means there is nothing for the UI to act on.
     */
    data class NavigationState(
            val navigation: NavigationEvent = NavigationEvent.None
    )

    sealed class NavigationEvent {
        data class DetailsEvent(val catalog: CatalogUi) : NavigationEvent()
        data class ListEvent(val idList: Int) : NavigationEvent()
        data class RecordEvent(val recordId: String) : NavigationEvent()
        data object None : NavigationEvent()
    }

    var adapter = CatalogAdapter()
        get() {
            return field
        }

    private val _linkFooter = MutableLiveData<String>()

    val linkFooter: LiveData<String> = _linkFooter


    init {
        initScope()
        initListeners()
    }


    private fun initListeners() {
        // RecyclerView only allows this before the adapter has observers, which is why it runs in
        // init, before any view can attach the adapter.
        adapter.setHasStableIds(true)

        adapter.itemListener = { catalog ->
            _navigationState.value = NavigationState(
                    navigation = NavigationEvent.DetailsEvent(catalog)
            )
        }
        // A LISTS record with a resourceIdInList opens that list; any other record, including a
        // LISTS record without that id, opens by its own id.
        adapter.recordListener = { itemRecord ->

            if (itemRecord.type == RecordType.LISTS &&
                    itemRecord.resourceIdInList != null) {
                _navigationState.value = NavigationState(
                        navigation = NavigationEvent.ListEvent(itemRecord.resourceIdInList!!)
                )
            } else {
                _navigationState.value = NavigationState(
                        navigation = NavigationEvent.RecordEvent(itemRecord.id)
                )
            }
        }
    }

    fun initView() {
        // When offline the banner is not requested and viewState is left unchanged here, but the
        // footer name below is still fetched.
        if (isConnectionAvailable()) {
            launch(coroutineContext) {
                loadBanner.getActivity()
                        .catch {
                            // A failed banner load still reports BannerFinished(null, true), the
                            // same as an empty activity list.
                            _viewState.value = ViewState.BannerFinished(null, true)
                            it.localizedMessage
                        }
                        .collect { activity ->
                            if (activity.list.isNotEmpty()) _viewState.value = ViewState.BannerFinished(activity.toBannerData(), false)
                            else
                                _viewState.value = ViewState.BannerFinished(null, true)
                        }
            }
        }

        viewModelScope.launch {
            val name = getLinkFooterUseCase.getLibraryName()
            // A null or empty name keeps whatever footer value was set earlier.
            if (!name.isNullOrEmpty())
                _linkFooter.value = name
        }
    }

    fun loadData() {
        if (catalogJob == null || catalogJob?.isCompleted == true)
            if (isConnectionAvailable()) {

                catalogJob = viewModelScope.launch {

                    "CatalogFragment loadData ${_viewState.value}"

                    getCarrouselCatalog.getBooks()
                            .onStart {
                                // Show loading only while neither the catalog nor the banner is shown
                                if ((_viewState.value !is ViewState.LoadedState) &&
                                        (_viewState.value !is ViewState.BannerFinished))
                                    _viewState.value = ViewState.LoadingState
                            }
                            .catch {
                                // Once the collection fails this branch replaces any banner or
                                // loaded state with ErrorState.
                                _viewState.value = ViewState.ErrorState
                            }
                            .collect {

                                val catalogsList = it.map { it.toUi() }
                                // If the new list equals the adapter's current items, neither the
                                // state nor the adapter changes. For example, a reload returning
                                // the same three books leaves an earlier LoadedState or
                                // BannerFinished as it is.
                                if (catalogsList.isNotEmpty() &&
                                        catalogsList != adapter.items) {
                                    _viewState.value = ViewState.LoadedState
                                    adapter.replaceItems(catalogsList)
                                } else if (catalogsList.isEmpty()) {
                                    _viewState.value = ViewState.EmptyState
                                }
                            }
                }
            } else {
                // This branch is reached only when no catalog load is running, so an offline call
                // during a load changes nothing.
                _viewState.value = ViewState.OfflineState
            }
    }

    /**
     * StateFlow drops a value equal to the current one, so without resetting to None a second tap
     * on the same catalog would not be delivered again.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState(
                navigation = NavigationEvent.None
        )
    }
}
