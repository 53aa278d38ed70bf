package app.di

import app.records.usecase.FetchRecordsUseCase
import usecase.feed.AddDailyChallengeUseCase
import usecase.feed.AddMonthChallengeUseCase
import usecase.feed.ChallengeProgress
import usecase.feed.ChallengeRepositoryImpl
import usecase.feed.DeletePersonalChallengeUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Seven positional dependencies in constructor order. The model resolves the concrete
 * ChallengeRepositoryImpl class, so a binding registered only under an interface would not satisfy
 * this lookup. The delete use case comes from DeletePersonalChallengeUseCaseDefinition. Caller parameters are
 * ignored.
 */
val ActiveChallengesViewModelDefinition:
            Scope.(ParametersHolder) -> ActiveChallengesViewModel =
                    {
                        ActiveChallengesViewModel(
                            get(clazz = UiDispatcher::class, qualifier = null, parameters = null),
                            get(
                                clazz = ChallengeRepositoryImpl::class,
                                qualifier = null,
                                parameters = null
                            ),
                            get(clazz = ChallengeProgress::class, qualifier = null, parameters = null),
                            get(
                                clazz = DeletePersonalChallengeUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                            get(
                                clazz = AddMonthChallengeUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                            get(
                                clazz = AddDailyChallengeUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                            get(
                                clazz = FetchRecordsUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                        )
                    }
