package app.di

import app.usecase.GetPermissionRequestedUseCase
import app.repository2.NotificationsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory definition
internal val GetPermissionRequestedUseCaseProvider:
        Function2<Scope, ParametersHolder, GetPermissionRequestedUseCase> =
    { scopeArg, _ ->
        GetPermissionRequestedUseCase(
            repository =
                scopeArg.get(NotificationsRepository::class, null, null))
    }
