package app.di

import app.records.usecase.FetchRecordsUseCase
import app.repository2.VelvitroRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [FetchRecordsUseCase]. */
internal object FetchRecordsUseCaseDefinition2 : Lambda<FetchRecordsUseCase>(2),
    Function2<Scope, ParametersHolder, FetchRecordsUseCase> {

    /**
     * Koin calls this for each resolution in the scope; the VelvitroRepository lookup fails with a
     * Koin resolution error if no definition is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FetchRecordsUseCase {
        return FetchRecordsUseCase(scope.get(VelvitroRepository::class, null, null))
    }

}
