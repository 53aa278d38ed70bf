package app.di

import app.usecase.ChangePasswordUseCase
import app.repository2.PatronRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ScopedSettingsProvider:
        Function2<Scope, ParametersHolder, ChangePasswordUseCase> =
    { scopeArg, _ ->
        ChangePasswordUseCase(
            repository = scopeArg.get(PatronRepository::class, null, null))
    }
