/*
 * Koin definition function that wraps the scope's EventsRepository, imported under the alias
 * EventRepository, in a new GetEventCalendar.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.events.GetEventCalendar
import authentication.EventsRepository as EventRepository

/**
 * This object produces GetEventCalendar over the scope's EventRepository.
 */
internal object GetEventCalendarSingleton : Function2<Scope, ParametersHolder, GetEventCalendar> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GetEventCalendar {
            // Unqualified lookup with no parameters, so a missing EventsRepository binding makes
            // this call throw.
            return GetEventCalendar(scope.get<EventRepository>(EventRepository::class, null, null))
        }
    }
