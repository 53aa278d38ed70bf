/*
 * Creates GetIntroductionFlagUseCase for Koin over ConfigClientRepository, a type that
 * IsLoggedInUseCaseDefinition also resolves. The lookup is by type only, and the ParametersHolder
 * given to invoke is left unused.
 */
package app.di

import app.repository2.ConfigClientRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.GetIntroductionFlagUseCase

/** Koin `scoped` definition of [GetIntroductionFlagUseCase]. */
internal object GetIntroductionFlagUseCaseDefinition : Lambda<GetIntroductionFlagUseCase>(2),
    Function2<Scope, ParametersHolder, GetIntroductionFlagUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetIntroductionFlagUseCase {
        return GetIntroductionFlagUseCase(scope.get(
            ConfigClientRepository::class,
            null, null,
        ))
    }

}
