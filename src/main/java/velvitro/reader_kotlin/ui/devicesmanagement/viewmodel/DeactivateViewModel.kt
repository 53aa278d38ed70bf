/*
 * Manages a device-deactivation screen by loading the user's active devices into an injected
 * adapter and unlinking a device when the adapter reports a tap on it. Both the loading and the
 * unlinking flows publish progress through one StateFlow, which starts at Loading. A failure in
 * either flow becomes a Content state with emptyData set and the throwable's message. The init
 * block calls initScope before wiring the click listener, and every later launch relies on that
 * scope.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.viewmodel

import app.devices.ui.DeactivateDevicesAdapter
import analytics3.AnalyticsTracker
import devices.DeviceWatcher
import devices.UserDevices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.mapping.toDevice
import app.mapping.toDeviceUi
import app.devices.DeviceUi
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import app.usecase.GetClientLibraryUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.LogoutUseCase

class DeactivateViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getDeviceActive: UserDevices,
    private val getLocalUserId: GetStringValueUseCase,
    private val getClientLibrary: GetClientLibraryUseCase,
    private val putDeactivateDevice: DeviceWatcher,
    private val removeLocalUserId: LogoutUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Koin's inject is lazy, so the adapter is resolved on first access, which happens in
     * initListeners during init.
     */
    val adapter by inject<DeactivateDevicesAdapter>()

    /**
     * Loading covers work in progress, Loaded means the device list was set, and Content reports
     * the outcome of an unlink or any error.
     */
    sealed class ViewState {
        object Loading : ViewState()
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()

        object Loaded : ViewState()
    }

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    init {
        initScope()
        initListeners()
    }

    private fun initListeners() {
        adapter.onItemClick = { device: DeviceUi ->
            putDeactivateDevice(device)
        }
    }

    /**
     * Logs the unlink event, then collects the watcher flow and removes each emitted device from
     * the adapter, reporting Content(true) after every removal.
     */
    private fun putDeactivateDevice(device: DeviceUi) {
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.logEvent("EVENT_UNLINK_DEVICE")
        launch {
            putDeactivateDevice.watchDevice(device.toDevice())
                .onStart {
                    _viewState.value = ViewState.Loading
                }.catch {
                    _viewState.value = ViewState.Content(false, true, it.localizedMessage)
                }.collect {
                    adapter.removeDevice(it.toDeviceUi())
                    _viewState.value = ViewState.Content(true)
                }
        }
    }

    fun deleteUserId() {
        removeLocalUserId.execute()
    }

    /**
     * Each emission of the client-library flow starts a new observation for the stored user id,
     * and the next emission waits until that inner collect finishes.
     */
    fun getDeviceActive() {
        launch {
            getClientLibrary.getClientLibrary().collect {
                getDeviceActive.observeDevices(getLocalUserId.getStringValue())
                    .onStart {
                        _viewState.value = ViewState.Loading
                    }.catch {
                        _viewState.value = ViewState.Content(false, true, it.localizedMessage)
                    }.collect {
                        // Only active devices reach the adapter, so three devices with one
                        // inactive show two rows.
                        adapter.setDevices(it.filter { it.active }.map { it.toDeviceUi() })
                        _viewState.value = ViewState.Loaded
                    }
            }
        }
    }
}
