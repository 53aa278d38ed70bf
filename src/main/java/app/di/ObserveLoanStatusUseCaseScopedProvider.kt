package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.ObserveLoanStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ObserveLoanStatusUseCaseScopedProvider:
        Function2<Scope, ParametersHolder, ObserveLoanStatusUseCase> = { scopeArg, _ ->
    ObserveLoanStatusUseCase(
        repository = scopeArg.get(VelvitroRepository::class, null, null))
}
