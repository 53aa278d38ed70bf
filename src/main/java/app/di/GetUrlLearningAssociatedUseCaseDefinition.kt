package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.GetUrlLearningAssociatedUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition of [GetUrlLearningAssociatedUseCase]. */
internal object GetUrlLearningAssociatedUseCaseDefinition : Lambda<GetUrlLearningAssociatedUseCase>(2),
    Function2<Scope, ParametersHolder, GetUrlLearningAssociatedUseCase> {

    /**
     * Factory definition; each resolution builds a new use case around the VelvitroRepository from
     * this scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetUrlLearningAssociatedUseCase {
        return GetUrlLearningAssociatedUseCase(scope.get(
            VelvitroRepository::class, null,
            null,
        ))
    }

}
