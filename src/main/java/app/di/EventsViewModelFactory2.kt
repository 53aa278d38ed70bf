package app.di

import usecases.bookclub.GetBookClubInfo
import usecases.bookclub.GetBookClubUrl
import usecases.events.ClearEvents
import usecases.events.EventNotificationUpdater
import usecases.events.EventReminderScheduler
import usecases.events.GetEventCalendar
import usecases.events.ObserveEvent
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.events.EventsViewModel
import app.preferences.DateChecker
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetConfigUseCase

/**
 * Factory for [EventsViewModel] that resolves its dependencies from the scope.
 */
class EventsViewModelFactory2 : Function2<nz.a_2, kz.a_2, EventsViewModel> {
    /**
     * The params argument is never read. All ten collaborators are resolved from the scope by
     * class. Named arguments keep each one tied to its parameter, so the order of the lines does
     * not matter. GetConfigUseCase and GetBookClubUrl use the same bindings that the other view
     * models in this package use.
     */
    override fun invoke(scope: nz.a_2, params: kz.a_2): EventsViewModel = EventsViewModel(
        getEventCalendar = scope.f(GetEventCalendar::class, null, null),
        eventNotificationUpdater = scope.f(EventNotificationUpdater::class, null, null),
        clearEvents = scope.f(ClearEvents::class, null, null),
        dateChecker = scope.f(DateChecker::class, null, null),
        eventReminderScheduler = scope.f(EventReminderScheduler::class, null, null),
        observeEvent = scope.f(ObserveEvent::class, null, null),
        getConfigUseCase = scope.f(GetConfigUseCase::class, null, null),
        getBookClubUrl = scope.f(GetBookClubUrl::class, null, null),
        fetchRecordsUseCase = scope.f(FetchRecordsUseCase::class, null, null),
        getBookClubInfo = scope.f(GetBookClubInfo::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = EventsViewModelFactory2()
    }
}
