/*
 * Tracks the outcome of deleting one notification as a StateFlow that a screen observes.
 * notifyDeleteNotification launches the use-case call and maps its success or failure into
 * Content. A StateFlow ignores a value equal to its current one. initUiState therefore resets the
 * state to InitialState, so that an identical next result still registers as a change.
 */
package velvitro.reader_kotlin.ui.notification.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.usecase.GetNotificationsByIdsUseCase

class NotificationContentViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val deleteNotification: GetNotificationsByIdsUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<ViewState>(ViewState.InitialState)
    val viewState: StateFlow<ViewState> = _viewState

    sealed class ViewState {
        object InitialState : ViewState()
        data class Content(val success: Boolean = false, val errorMessage: String? = null): ViewState()
    }

    init {
        initScope()
    }

    fun initUiState() {
        _viewState.value = ViewState.InitialState
    }

    /**
     * Every emission sets Content(true). An upstream exception sets Content(false) and ends
     * collection. A flow that completes without emitting leaves the state unchanged.
     */
    fun notifyDeleteNotification(notificationId: String) = launch {
        deleteNotification.getNotificationsByIds(listOf(notificationId))
            .catch {
                _viewState.value = ViewState.Content(false, "")
            }.collect {
                _viewState.value = ViewState.Content(true, "")
            }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
