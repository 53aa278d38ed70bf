package app.di

import app.records.usecase.FetchRecordsUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates FetchRecordsUseCase over VelvitroRepository; FetchRecordsUseCaseAltDefinition builds the
 * same type the same way.
 */
internal object FetchRecordsUseCaseDefinition : Function2<Scope, ParametersHolder, FetchRecordsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = FetchRecordsUseCase(
        scope.get<VelvitroRepository>()
    )
}
