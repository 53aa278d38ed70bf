package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.NotificationsRepository
import app.usecase.GetNotificationsByIdsUseCase

/**
 * Constructs GetNotificationsByIdsUseCase in the same way as GetNotificationsByIdsUseCaseFactory,
 * from the NotificationsRepository. Parameters are ignored.
 */
internal object GetNotificationsByIdsUseCaseScoped : (KoinScope, ParamHolder) -> GetNotificationsByIdsUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetNotificationsByIdsUseCase =
        GetNotificationsByIdsUseCase(scope.get(NotificationsRepository::class))
}
