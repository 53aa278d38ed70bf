package app.di

import app.usecase.GetItemUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ScopedLicenseProvider: Function2<Scope, ParametersHolder, GetItemUseCase> =
    { scopeArg, _ ->
        GetItemUseCase(
            repository = scopeArg.get(VelvitroRepository::class, null, null))
    }
