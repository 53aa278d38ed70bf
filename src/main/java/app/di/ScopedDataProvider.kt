package app.di

import app.records.usecase.FetchRecordsUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ScopedDataProvider: Function2<Scope, ParametersHolder, FetchRecordsUseCase> = { scopeArg, _ ->
    FetchRecordsUseCase(
        repository = scopeArg.get(VelvitroRepository::class, null, null))
}
