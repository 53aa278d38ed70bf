/*
 * Builds GetNotificationsByIdsUseCase from the scope's NotificationsRepository; resolution fails
 * if that type has no binding.
 */
package app.di

import app.usecase.GetNotificationsByIdsUseCase
import app.repository2.NotificationsRepository
import org.koin.core.definition.Definition

internal val GetNotificationsByIdsUseCaseScopedDefinition: Definition<GetNotificationsByIdsUseCase> = {
    GetNotificationsByIdsUseCase(get<NotificationsRepository>())
}
