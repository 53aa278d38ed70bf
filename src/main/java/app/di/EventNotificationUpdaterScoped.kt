/*
 * Builds an EventNotificationUpdater on the EventsRepository resolved from the Koin scope and
 * ignores call parameters. ClearEventsScoped draws on the same repository type.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import authentication.EventsRepository
import usecases.events.EventNotificationUpdater

internal object EventNotificationUpdaterScoped : (KoinScope, ParamHolder) -> EventNotificationUpdater {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): EventNotificationUpdater = EventNotificationUpdater(scope.get(EventsRepository::class))
}
