package app.di

import app.login.usecase.SaveConfigurationUseCase
import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val SaveConfigurationUseCaseScopedProvider:
        Function2<Scope, ParametersHolder, SaveConfigurationUseCase> = { scopeArg, _ ->
    SaveConfigurationUseCase(
        repository = scopeArg.get(ConfigClientRepository::class, null, null))
}
