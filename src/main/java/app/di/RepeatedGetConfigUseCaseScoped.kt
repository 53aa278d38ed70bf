/*
 * Builds a GetConfigUseCase over SettingsRepository in the same way as GetConfigUseCaseScoped.
 * Call parameters are ignored, and each invoke constructs a new instance.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase

internal object RepeatedGetConfigUseCaseScoped : (KoinScope, ParamHolder) -> GetConfigUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetConfigUseCase = GetConfigUseCase(scope.get(SettingsRepository::class))
}
