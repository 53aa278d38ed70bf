/*
 * Builds a BadgesViewModel for Koin from the UI dispatcher and the GetItemList use case bound in
 * the given scope.
 */
package app.di

import dispatchers.UiDispatcher
import app.usecase3.GetItemList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.gamification.viewmodels.BadgesViewModel

/**
 * Factory for [BadgesViewModel] that resolves its dependencies from the scope.
 */
class BadgesViewModelFactory : Function2<Scope, ParametersHolder, BadgesViewModel> {
    /**
     * Each call returns a new view model with GetItemList passed as loadBadges. The params
     * argument is never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BadgesViewModel = BadgesViewModel(
        uiDispatcher = scope.get(UiDispatcher::class, null, null),
        loadBadges = scope.get(GetItemList::class, null, null),
    )

    companion object {
        // The factory holds no fields, so one shared instance serves every lookup.
        val instance = BadgesViewModelFactory()
    }
}
