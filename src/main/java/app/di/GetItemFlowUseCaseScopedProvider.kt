package app.di

import app.usecase.GetItemFlowUseCase
import app.repository2.RecordRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val GetItemFlowUseCaseScopedProvider:
        Function2<Scope, ParametersHolder, GetItemFlowUseCase> = { scopeArg, _ ->
    GetItemFlowUseCase(
        repository = scopeArg.get(RecordRepository::class, null, null))
}
