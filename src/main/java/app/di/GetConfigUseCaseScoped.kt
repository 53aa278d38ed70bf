/*
 * Builds a GetConfigUseCase over the SettingsRepository resolved from the Koin scope and ignores
 * call parameters. EventsViewModelFactory, HistoryViewModelFactory and RankingsViewModelFactory
 * all request this type.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase

internal object GetConfigUseCaseScoped : (KoinScope, ParamHolder) -> GetConfigUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetConfigUseCase = GetConfigUseCase(scope.get(SettingsRepository::class))
}
