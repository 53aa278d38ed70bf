package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.ObserveRecordsUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [ObserveRecordsUseCase]. */
internal object ObserveRecordsUseCaseDefinition : Lambda<ObserveRecordsUseCase>(2),
    Function2<Scope, ParametersHolder, ObserveRecordsUseCase> {

    /**
     * Builds the use case from VelvitroRepository, resolved by type without parameters.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ObserveRecordsUseCase {
        return ObserveRecordsUseCase(scope.get(VelvitroRepository::class, null, null))
    }

}
