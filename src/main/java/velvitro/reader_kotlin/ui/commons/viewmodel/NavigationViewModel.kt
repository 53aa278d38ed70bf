/*
 * Holds at most one pending navigation request as a StateFlow. Callers post an event with
 * navigationRequest; whoever collects state acts on it and then calls navigationDone to reset it
 * to None.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.ViewModel
import app.usecase.IsFlagSetUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel.NavigationEvent.Home
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel.NavigationEvent.None
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel.NavigationEvent.Notifications

internal class NavigationViewModel(
    private val areNotificationsOpenInNotificationSection: IsFlagSetUseCase
) : ViewModel() {

    /**
     * StateFlow drops a value equal to the current one. Posting the same event again without
     * navigationDone in between therefore emits nothing new.
     */
    private val _state = MutableStateFlow<NavigationEvent>(None)
    val state = _state.asStateFlow()

    sealed class NavigationEvent {
        data object None : NavigationEvent()
        data object Notifications : NavigationEvent()
        data object Home : NavigationEvent()
        data object Holds : NavigationEvent()
    }

    fun navigationDone() {
        _state.value = None
    }

    fun navigationRequest(event: NavigationEvent) {
        // A Notifications request is turned into Home when the flag is not set. For example, flag
        // false plus Notifications gives Home, while Holds or Home always pass through unchanged.
        if (
            event is Notifications && !areNotificationsOpenInNotificationSection.isFlagSet()
        ) {
            _state.value = Home
            return
        }

        _state.value = event
    }

}
