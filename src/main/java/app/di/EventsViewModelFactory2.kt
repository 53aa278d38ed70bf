/*
 * Builds an EventsViewModel from ten use cases and helpers taken from a Koin scope. Each is looked
 * up by class with a null qualifier and null parameters, so the default binding of each type is
 * used.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.bookclub.GetBookClubInfo
import usecases.bookclub.GetBookClubUrlUseCase as GetBookClubUrl
import usecases.events.ClearEvents
import usecases.events.EventNotificationUpdater
import usecases.events.EventReminderScheduler
import usecases.events.GetEventCalendar
import usecases.events.ObserveEvent
import velvitro.reader_kotlin.ui.events.EventsViewModel
import app.preferences.DateChecker
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetConfigUseCase

/**
 * Factory for [EventsViewModel] that resolves its dependencies from the scope.
 */
class EventsViewModelFactory2 : Function2<Scope, ParametersHolder, EventsViewModel> {
    /**
     * The params argument is ignored, and every call builds a new view model. Several parameters
     * receive types whose names differ from theirs: removeEventReminder gets ObserveEvent,
     * getEmptySearch gets FetchRecordsUseCase and dateHelper gets DateChecker.
     * getBookClubUrlUseCase gets GetBookClubUrlUseCase through the GetBookClubUrl import alias.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EventsViewModel = EventsViewModel(
        getEventsUseCase = scope.get(GetEventCalendar::class, null, null),
        saveEventsCalendarLastSeen = scope.get(EventNotificationUpdater::class, null, null),
        clearEventsCalendarLastSeen = scope.get(ClearEvents::class, null, null),
        dateHelper = scope.get(DateChecker::class, null, null),
        saveReminder = scope.get(EventReminderScheduler::class, null, null),
        removeEventReminder = scope.get(ObserveEvent::class, null, null),
        getConfiguration = scope.get(GetConfigUseCase::class, null, null),
        getBookClubUrlUseCase = scope.get(GetBookClubUrl::class, null, null),
        getEmptySearch = scope.get(FetchRecordsUseCase::class, null, null),
        getBookClubConfiguration = scope.get(GetBookClubInfo::class, null, null),
    )

    companion object {
        // The factory holds no state, so a single shared instance is enough.
        val instance = EventsViewModelFactory2()
    }
}
