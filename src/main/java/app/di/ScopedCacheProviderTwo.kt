package app.di

import app.usecase.GetConfigUseCase
import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ScopedCacheProviderTwo: Function2<Scope, ParametersHolder, GetConfigUseCase> =
    { scopeArg, _ ->
        GetConfigUseCase(
            settingsRepository = scopeArg.get(SettingsRepository::class, null, null))
    }
