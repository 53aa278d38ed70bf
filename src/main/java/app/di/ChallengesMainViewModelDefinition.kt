/*
 * Supplies Koin with a ChallengesMainViewModel built from three challenge collaborators and the UI
 * dispatcher, each resolved from the current scope in constructor order.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.definition.Definition
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import usecase.feed.ChallengeLoader
import usecase.feed.ChallengeProgress
import usecase.feed.ChallengeRepositoryImpl

internal val ChallengesMainViewModelDefinition: Definition<ChallengesMainViewModel> = {
    ChallengesMainViewModel(get<ChallengeRepositoryImpl>(), get<ChallengeProgress>(), get<ChallengeLoader>(), get<UiDispatcher>())
}
