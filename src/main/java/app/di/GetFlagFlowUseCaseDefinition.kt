/*
 * Creates GetFlagFlowUseCase for Koin from the SettingsRepository in the given scope.
 * GetConfigUseCaseDefinition resolves this same repository type. Runtime parameters are ignored.
 */
package app.di

import app.usecase.GetFlagFlowUseCase
import app.repository2.SettingsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetFlagFlowUseCase]. */
internal object GetFlagFlowUseCaseDefinition : Lambda<GetFlagFlowUseCase>(2),
    Function2<Scope, ParametersHolder, GetFlagFlowUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetFlagFlowUseCase {
        return GetFlagFlowUseCase(scope.get(SettingsRepository::class, null, null))
    }

}
