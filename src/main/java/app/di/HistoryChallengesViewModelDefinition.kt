/*
 * Builds HistoryChallengesViewModel for Koin from the UI dispatcher and a ChallengeLoader, both
 * resolved by type from the scope. ChallengeLoader is the type that ChallengeLoaderDefinition
 * constructs.
 */
package app.di

import usecase.feed.ChallengeLoader
import dispatchers.UiDispatcher
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition of [HistoryChallengesViewModel]. */
internal object HistoryChallengesViewModelDefinition : Lambda<HistoryChallengesViewModel>(2),
    Function2<Scope, ParametersHolder, HistoryChallengesViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): HistoryChallengesViewModel {
        // The dispatcher is looked up first, so a missing UiDispatcher throws before
        // ChallengeLoader is resolved.
        return HistoryChallengesViewModel(
            scope.get(UiDispatcher::class, null, null),
            scope.get(
                ChallengeLoader::class, null,
                null,
            ),
        )
    }

}
