package app.di

import app.usecase.UserFlagUseCase
import app.repository2.PatronRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val UserFlagUseCaseScopedProvider:
        Function2<Scope, ParametersHolder, UserFlagUseCase> = { scopeArg, _ ->
    UserFlagUseCase(
        repository = scopeArg.get(PatronRepository::class, null, null))
}
