package app.di

import app.repository2.VelvitroRepository
import app.usecase.GetEntriesFlowUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val GetEntriesFlowUseCaseScopedProvider: Function2<Scope, ParametersHolder, GetEntriesFlowUseCase> =
    { scopeArg, _ ->
        GetEntriesFlowUseCase(
            repository = scopeArg.get(VelvitroRepository::class, null, null))
    }
