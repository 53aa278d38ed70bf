/*
 * Creates GetNotificationStatusUseCase for Koin from the UpdateNotificationRepository in the
 * calling scope, found by type with no qualifier or parameters. If that type is not registered,
 * Koin throws instead of building the use case.
 */
package app.di

import app.repository2.UpdateNotificationRepository
import kotlin.jvm.internal.Lambda
import notifications.GetNotificationStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition of [GetNotificationStatusUseCase]. */
internal object GetNotificationStatusUseCaseDefinition : Lambda<GetNotificationStatusUseCase>(2),
    Function2<Scope, ParametersHolder, GetNotificationStatusUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetNotificationStatusUseCase {
        return GetNotificationStatusUseCase(scope.get(
            UpdateNotificationRepository::class,
            null, null
        ))
    }

}
