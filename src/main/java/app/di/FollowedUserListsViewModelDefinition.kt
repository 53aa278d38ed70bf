/*
 * Builds a FollowedUserListsViewModel inside a Koin scope by resolving five dependencies and
 * passing them by position in constructor order. Each lookup names its exact class, with no
 * qualifier and no parameters. So each type needs one matching binding reachable from the calling
 * scope, and a missing one makes resolution fail when the view model is requested.
 */
package app.di

import app.reading.usecase.ObserveUserRecordsList
import app.records.usecase.FetchRecordsUseCase
import app.user.usecase.FetchJalroDexUseCase
import app.usecase.GetStringValueUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.lists.viewmodels.FollowedUserListsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is never read, so values a caller passes at injection time have no
 * effect on the view model built here.
 */
val FollowedUserListsViewModelDefinition:
            Scope.(ParametersHolder) -> FollowedUserListsViewModel =
                    {
                        FollowedUserListsViewModel(
                            get(clazz = UiDispatcher::class, qualifier = null, parameters = null),
                            get(
                                clazz = GetStringValueUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                            get(
                                clazz = ObserveUserRecordsList::class,
                                qualifier = null,
                                parameters = null
                            ),
                            get(clazz = FetchRecordsUseCase::class, qualifier = null, parameters = null),
                            get(
                                clazz = FetchJalroDexUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                        )
                    }
