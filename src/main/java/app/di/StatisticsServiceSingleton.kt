package app.di

import usecases.events.GetEventCalendar
import repository.EventRepository

/**
 * Despite its name, this object produces GetEventCalendar over the scope's EventRepository.
 */
internal object StatisticsServiceSingleton : Function2<nz.a_2, kz.a_2, GetEventCalendar> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): GetEventCalendar {
            return GetEventCalendar(scope.f<EventRepository>(EventRepository::class, null, null))
        }
    }
