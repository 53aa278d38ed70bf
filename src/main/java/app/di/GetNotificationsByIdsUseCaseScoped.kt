/*
 * Builds a GetNotificationsByIdsUseCase over the NotificationsRepository resolved from the Koin
 * scope. Call parameters are ignored. It constructs the instance the same way as
 * GetNotificationsByIdsUseCaseFactory does.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.NotificationsRepository
import app.usecase.GetNotificationsByIdsUseCase

internal object GetNotificationsByIdsUseCaseScoped : (KoinScope, ParamHolder) -> GetNotificationsByIdsUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetNotificationsByIdsUseCase =
        GetNotificationsByIdsUseCase(scope.get(NotificationsRepository::class))
}
