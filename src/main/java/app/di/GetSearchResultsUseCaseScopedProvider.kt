package app.di

import app.usecase.GetSearchResultsUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val GetSearchResultsUseCaseScopedProvider:
        Function2<Scope, ParametersHolder, GetSearchResultsUseCase> = { scopeArg, _ ->
    GetSearchResultsUseCase(
        repository = scopeArg.get(VelvitroRepository::class, null, null))
}
