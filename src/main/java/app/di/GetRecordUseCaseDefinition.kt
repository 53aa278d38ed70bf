package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.GetRecordUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition of [GetRecordUseCase]. */
internal object GetRecordUseCaseDefinition : Lambda<GetRecordUseCase>(2),
    Function2<Scope, ParametersHolder, GetRecordUseCase> {

    /**
     * Factory definition; each resolution yields a fresh GetRecordUseCase over the resolved
     * VelvitroRepository.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetRecordUseCase {
        return GetRecordUseCase(scope.get(
            VelvitroRepository::class, null,
            null,
        ))
    }

}
