/*
 * Supplies EventNotificationUpdater to Koin, built around the EventsRepository in the calling
 * scope. The repository is found by type alone, with no qualifier or parameters, and the
 * ParametersHolder argument is never read.
 */
package app.di

import authentication.EventsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.events.EventNotificationUpdater

/** Koin `factory` definition of [EventNotificationUpdater]. */
internal object EventNotificationUpdaterDefinition : Lambda<EventNotificationUpdater>(2),
    Function2<Scope, ParametersHolder, EventNotificationUpdater> {

    override fun invoke(scope: Scope, params: ParametersHolder): EventNotificationUpdater {
        return EventNotificationUpdater(scope.get(
            EventsRepository::class, null,
            null,
        ))
    }

}
