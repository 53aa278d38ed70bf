package app.di

import app.records.usecase.FetchRecordsUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Same construction as FetchRecordsUseCaseDefinition; both yield FetchRecordsUseCase from
 * VelvitroRepository, ignoring passed parameters.
 */
internal object FetchRecordsUseCaseAltDefinition : Function2<Scope, ParametersHolder, FetchRecordsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = FetchRecordsUseCase(
        scope.get<VelvitroRepository>()
    )
}
