package app.di

import dispatchers.UiDispatcher
import app.usecase.GetClientLibraryUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.LogoutUseCase
import devices.DeviceWatcher
import devices.UserDevices
import velvitro.reader_kotlin.ui.devicesmanagement.viewmodel.DeactivateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// viewModel definition
internal val DeactivateViewModelDefinition:
        Function2<Scope, ParametersHolder, DeactivateViewModel> = { scopeArg, _ ->
    DeactivateViewModel(
        uiDispatcher = scopeArg.get(UiDispatcher::class, null, null),
        getDeviceActive = scopeArg.get(UserDevices::class, null, null),
        getLocalUserId = scopeArg.get(GetStringValueUseCase::class, null, null),
        getClientLibrary =
            scopeArg.get(GetClientLibraryUseCase::class, null, null),
        putDeactivateDevice = scopeArg.get(DeviceWatcher::class, null, null),
        removeLocalUserId = scopeArg.get(LogoutUseCase::class, null, null))
}
