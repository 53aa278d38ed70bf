package app.di

import app.usecase.GetStringValueUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ScopedKeyProvider:
        Function2<Scope, ParametersHolder, GetStringValueUseCase> = { scopeArg, _ ->
    GetStringValueUseCase(
        repository =
            scopeArg.get(VelvitroRepository::class, null, null))
}
