/*
 * Assembles an EventsViewModel from ten dependencies, each looked up by class in the Koin scope,
 * and does not read the call parameters. The lookups run on every invoke in the order the
 * arguments are written. If any type has no registration, Koin throws and no view model is built.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.preferences.DateChecker
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetConfigUseCase
import velvitro.reader_kotlin.ui.events.EventsViewModel
import usecases.bookclub.GetBookClubInfo
import usecases.bookclub.GetBookClubUrlUseCase as GetBookClubUrl
import usecases.events.ClearEvents
import usecases.events.EventNotificationUpdater
import usecases.events.EventReminderScheduler
import usecases.events.GetEventCalendar
import usecases.events.ObserveEvent

internal object EventsViewModelFactory : (KoinScope, ParamHolder) -> EventsViewModel {
    /**
     * Argument names and injected types pair as follows: saveEventsCalendarLastSeen takes
     * EventNotificationUpdater, clearEventsCalendarLastSeen takes ClearEvents, removeEventReminder
     * takes ObserveEvent, and getEmptySearch takes FetchRecordsUseCase. Changing one of those
     * registrations therefore changes the matching parameter.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): EventsViewModel = EventsViewModel(
        getEventsUseCase = scope.get(GetEventCalendar::class),
        saveEventsCalendarLastSeen = scope.get(EventNotificationUpdater::class),
        clearEventsCalendarLastSeen = scope.get(ClearEvents::class),
        dateHelper = scope.get(DateChecker::class),
        saveReminder = scope.get(EventReminderScheduler::class),
        removeEventReminder = scope.get(ObserveEvent::class),
        getConfiguration = scope.get(GetConfigUseCase::class),
        getBookClubUrlUseCase = scope.get(GetBookClubUrl::class),
        getEmptySearch = scope.get(FetchRecordsUseCase::class),
        getBookClubConfiguration = scope.get(GetBookClubInfo::class),
    )
}
