/*
 * Builds a NotificationContentViewModel from two unqualified lookups, the UiDispatcher first and
 * then GetNotificationsByIdsUseCase, matching the constructor's positional order.
 */
package app.di

import app.usecase.GetNotificationsByIdsUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationContentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Nothing from the ParametersHolder is read, so values passed at injection time never reach the
 * view model through this definition.
 */
val NotificationContentViewModelDefinition:
            Scope.(ParametersHolder) -> NotificationContentViewModel =
                    {
                        NotificationContentViewModel(
                            get(clazz = UiDispatcher::class, qualifier = null, parameters = null),
                            get(
                                clazz = GetNotificationsByIdsUseCase::class,
                                qualifier = null,
                                parameters = null
                            ),
                        )
                    }
