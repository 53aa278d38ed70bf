/*
 * Builds a RankingsViewModel from the UiDispatcher and GetConfigUseCase resolved in the Koin
 * scope, and ignores call parameters.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import dispatchers.UiDispatcher
import app.usecase.GetConfigUseCase
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingsViewModel

internal object RankingsViewModelFactory : (KoinScope, ParamHolder) -> RankingsViewModel {
    /**
     * Both arguments are named. If either type lacks a registration, Koin throws and no view model
     * is created.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): RankingsViewModel = RankingsViewModel(
        uiDispatcher = scope.get(UiDispatcher::class),
        getConfiguration = scope.get(GetConfigUseCase::class),
    )
}
