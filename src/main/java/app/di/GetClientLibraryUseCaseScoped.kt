/*
 * Builds a GetClientLibraryUseCase over the SettingsRepository resolved from the Koin scope. The
 * call parameters are not read, and each invoke constructs a new instance.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.SettingsRepository
import app.usecase.GetClientLibraryUseCase

internal object GetClientLibraryUseCaseScoped : (KoinScope, ParamHolder) -> GetClientLibraryUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetClientLibraryUseCase = GetClientLibraryUseCase(scope.get(SettingsRepository::class))
}
