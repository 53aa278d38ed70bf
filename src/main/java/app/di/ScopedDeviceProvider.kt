package app.di

import app.reader.usecase.ReaderUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
private val ScopedDeviceProvider: Function2<Scope, ParametersHolder, ReaderUseCase> =
    { scopeArg, _ ->
        ReaderUseCase(
            lentBookRepo = scopeArg.get(VelvitroRepository::class, null, null))
    }
