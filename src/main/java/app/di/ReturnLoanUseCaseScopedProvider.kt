package app.di

import app.usecase.ReturnLoanUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ReturnLoanUseCaseScopedProvider: Function2<Scope, ParametersHolder, ReturnLoanUseCase> =
    { scopeArg, _ ->
        ReturnLoanUseCase(
            repository = scopeArg.get(VelvitroRepository::class, null, null))
    }
