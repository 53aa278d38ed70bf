package app.di

import app.login.usecase.LoginWithUrlUseCase
import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val LoginWithUrlUseCaseScopedProvider:
        Function2<Scope, ParametersHolder, LoginWithUrlUseCase> =
    { scopeArg, _ ->
        LoginWithUrlUseCase(
            repository =
                scopeArg.get(ConfigClientRepository::class, null, null))
    }
