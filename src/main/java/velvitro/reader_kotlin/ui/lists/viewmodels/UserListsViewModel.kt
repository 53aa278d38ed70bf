/*
 * Holds the lists screen state as an Event-wrapped ViewState flow, starting at Initial and moved
 * to Content(true) or NoInternet by checkedInternetConnection.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import app.common.Event
import dispatchers.UiDispatcher

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class UserListsViewModel(uiDispatcher: UiDispatcher) : ScopedViewModel(uiDispatcher) {

    sealed class ViewState {
        object Initial : ViewState()
        data class Content<T:Any>(val data: T) : ViewState()
        object NoInternet : ViewState()
    }

    private val _viewState = MutableStateFlow<Event<ViewState>>(Event(ViewState.Initial))
    val viewState: StateFlow<Event<ViewState>> get() = _viewState

    init {
        // The scope opened here is closed in onCleared before the base cleanup.
        initScope()
    }

    fun checkedInternetConnection() {
        // Each check builds a new Event, whatever the previous state.
        _viewState.value = if(isConnectionAvailable()){
            Event(ViewState.Content(true))
        }else{
            Event(ViewState.NoInternet)
        }
    }
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

}
