package app.di

import app.usecase.GetStreamUseCase
import app.repository2.VelvitroRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition of [GetStreamUseCase]. */
internal object GetStreamUseCaseDefinition : Lambda<GetStreamUseCase>(2),
    Function2<Scope, ParametersHolder, GetStreamUseCase> {

    /**
     * Factory definition; each call creates a new GetStreamUseCase over VelvitroRepository.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetStreamUseCase {
        return GetStreamUseCase(scope.get(
            VelvitroRepository::class, null,
            null,
        ))
    }

}
