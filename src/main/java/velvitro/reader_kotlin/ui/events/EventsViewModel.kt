/*
 * Holds the events screen's state and exposes it as three read-only StateFlows for errors, the
 * event list and one-off navigation. Each public action launches a coroutine in viewModelScope
 * that collects a use-case flow and folds the results into state through data-class copy. Events
 * load only when onResumeEventsScreen is called; init only watches book club info to decide
 * whether the section is shown. A navigation value stays set until onNavigationDone puts back
 * Navigation.None, so the screen must call it after handling each target.
 */
package velvitro.reader_kotlin.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.AccountType
import app.mapping.toSearchResultUi
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetConfigUseCase
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import usecases.bookclub.GetBookClubInfo
import usecases.bookclub.GetBookClubUrlUseCase
import usecases.events.ClearEvents
import usecases.events.EventNotificationUpdater
import usecases.events.EventReminderScheduler
import usecases.events.GetEventCalendar
import usecases.events.ObserveEvent
import app.calendar2.Event
import app.calendar2.EventDay
import app.calendar2.ReminderTime
import app.preferences.DateChecker

class EventsViewModel(
    private val getEventsUseCase: GetEventCalendar,
    private val saveEventsCalendarLastSeen: EventNotificationUpdater,
    private val clearEventsCalendarLastSeen: ClearEvents,
    private val dateHelper: DateChecker,
    private val saveReminder: EventReminderScheduler,
    private val removeEventReminder: ObserveEvent,
    private val getConfiguration: GetConfigUseCase,
    private val getBookClubUrlUseCase: GetBookClubUrlUseCase,
    private val getEmptySearch: FetchRecordsUseCase,
    private val getBookClubConfiguration: GetBookClubInfo,
) : ViewModel() {

    /**
     * StateFlow skips a value equal to the current one, so a second EventsError with the same
     * message does not reach collectors again.
     */
    private val _errorState = MutableStateFlow(EventsError())
    private val _eventsState = MutableStateFlow(EventsState())
    private val _navigationState = MutableStateFlow(NavigationState())

    val errorState = _errorState.asStateFlow()
    val eventsState = _eventsState.asStateFlow()
    val navigationState = _navigationState.asStateFlow()

    init {
        // Starts watching book club info at construction; the event list itself waits for the
        // first resume.
        checkBookClubConfiguration()
    }

    private fun checkBookClubConfiguration() {
        // The section can become visible only through this collector. Null info is ignored, and
        // the collection runs for the life of viewModelScope.
        if (getConfiguration.getConfig()?.showEventsSection == true) {
            viewModelScope.launch {
                getBookClubConfiguration.observeInfo().collect { info ->
                    info?.let {
                        _eventsState.update {
                            it.copy(showEventsSection = !info.canCreateExperiences)
                        }
                    }
                }
            }
        }
    }

    private fun getLatestEvents() {
        // A missing configuration counts as disabled here because null is not equal to true.
        if (getConfiguration.getConfig()?.showEventsSection != true) {
            _eventsState.update {
                it.copy(showEventsSection = false)
            }
            return
        }
        viewModelScope.launch {
            // onStart sets loading before the upstream runs; catch clears it and posts the
            // message, falling back to the throwable's string form.
            getEventsUseCase.getEventCalendar()
                .onStart {
                    _eventsState.update {
                        it.copy(loading = true)
                    }
                }
                .catch { throwable ->
                    _eventsState.update {
                        it.copy(loading = false)
                    }
                    _errorState.value =
                        EventsError(throwable.message ?: throwable.localizedMessage ?: "$throwable")
                }
                .collect { calendarInfo ->
                    val eventsListWithMonths = mutableListOf<EventDay>()

                    // offset counts the month headers inserted so far, so index + offset is a
                    // day's position in the combined list. For days on Jan 5, Jan 20 and Feb 3
                    // with today on Jan 25, headers go before Jan 5 and Feb 3, and Feb 3 sits at 2
                    // + 2 = 4.
                    var offset = 0
                    var scrollPosition = 0
                    // Only the first day that is today or later sets scrollPosition; if every day
                    // is past, it stays 0.
                    var isScrollDone = false
                    calendarInfo.dayEvents.indices.forEach { index ->
                        if (index == 0 ||
                            dateHelper.isDifferentMonth(
                                calendarInfo.dayEvents[index].date,
                                calendarInfo.dayEvents[index - 1].date
                            )
                        ) {
                            // A header row reuses the first day's date of its month and carries no
                            // events.
                            eventsListWithMonths.add(
                                EventDay(
                                    calendarInfo.dayEvents[index].date,
                                    emptyList(),
                                    true
                                )
                            )
                            offset++
                        }
                        val event = calendarInfo.dayEvents[index]
                        eventsListWithMonths.add(event)
                        if (!dateHelper.isBeforeToday(event.date) && !isScrollDone) {
                            scrollPosition = index + offset
                            isScrollDone = true
                        }
                    }
                    val configuration = getConfiguration.getConfig()
                    val bookClubName = configuration?.bookClubName ?: ""
                    // These fallbacks apply when there is no configuration or it has no value.
                    val customerType = configuration?.customerTypeData?.dbValue ?: "Default"
                    _eventsState.update {
                        it.copy(
                            events = eventsListWithMonths,
                            loading = false,
                            scrollTo = scrollPosition,
                            eventsForToday = calendarInfo.eventsForToday,
                            bookClubName = bookClubName,
                            customerType = customerType,
                        )
                    }
                }
        }
    }

    /**
     * Each emission from schedule sets the reminder on every event with a matching id in every day
     * and leaves header rows as they are. scrollTo is set to -1 so the list does not jump again.
     */
    fun onAddReminder(event: Event, type: ReminderTime = ReminderTime.MIN60) {
        viewModelScope.launch {
            saveReminder.schedule(event, type).collect {
                _eventsState.update {
                    it.copy(
                        events = it.events.map { eventList ->
                            EventDay(
                                eventList.date,
                                eventList.events.map {
                                    if (it.id == event.id) {
                                        it.copy(reminder = type)
                                    } else {
                                        it
                                    }
                                },
                                eventList.isHeader
                            )
                        }.toList(),
                        scrollTo = -1
                    )
                }
            }
        }
    }

    fun onClearEventsSeen() {
        // Runs on the caller's thread, with no coroutine and no state change.
        clearEventsCalendarLastSeen.clearEvents()
    }

    fun onEventSelected(event: Event) {
        viewModelScope.launch {
            // Each emitted url replaces the navigation value; a failure goes to errorState and
            // does not change navigation.
            getBookClubUrlUseCase.observeUrl(event.recordId)
                .catch {
                    _errorState.value = EventsError(it.message ?: it.localizedMessage ?: "$it")
                }
                .collect { url ->
                    _navigationState.value = NavigationState(Navigation.LearningExperiences(url, event.title))
                }
        }
    }

    fun onEventsSeen() {
        // Passes the currently loaded list, header rows included, and then zeroes the today count
        // locally without waiting for the updater.
        saveEventsCalendarLastSeen.updateNotifications(_eventsState.value.events)
        _eventsState.update {
            it.copy(eventsForToday = 0)
        }
    }

    fun onNavigationDone() {
        _navigationState.value = NavigationState(Navigation.None)
    }

    /**
     * Mirrors onAddReminder but clears the reminder on matching events after each emission from
     * observe.
     */
    fun onRemoveReminder(event: Event) {
        viewModelScope.launch {
            removeEventReminder.observe(event).collect {
                _eventsState.update {
                    it.copy(
                        events = it.events.map { eventList ->
                            EventDay(
                                eventList.date,
                                eventList.events.map {
                                    if (it.id == event.id) {
                                        it.copy(reminder = null)
                                    } else {
                                        it
                                    }
                                },
                                eventList.isHeader
                            )
                        }.toList(),
                        scrollTo = -1
                    )
                }
            }
        }
    }

    fun onResumeEventsScreen() {
        // Every resume reloads the calendar from the use case.
        getLatestEvents()
    }

    /**
     * Returns the Job so the caller can cancel or join the search. Because catch sits before
     * onStart, it handles only failures from getRecords; on failure it clears loading and posts no
     * error.
     */
    fun sendRequestSearch(): Job =
        viewModelScope.launch {
            getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE, true)
                .catch {
                    _eventsState.update {
                        it.copy(loading = false)
                    }
                }.onStart {
                    _eventsState.update {
                        it.copy(loading = true)
                    }
                }.collect { searchRecordList ->
                    val result = searchRecordList.toSearchResultUi()
                    // The mapped result travels inside the navigation value, so the screen
                    // receives it together with the target.
                    _navigationState.value = NavigationState(
                        Navigation.SearchLearningExperiences(result)
                    )
                }
        }

    /**
     * An empty message is the default, no-error value.
     */
    data class EventsError(val error: String = "")

    data class EventsState(
        val events: List<EventDay> = emptyList(),
        val loading: Boolean = false,
        val scrollTo: Int = -1,
        val eventsForToday: Int = 0,
        val bookClubName: String = "",
        val customerType: String = AccountType.DEFAULT.toString(),
        val showEventsSection: Boolean = false,
    )

    data class NavigationState(val navigation: Navigation = Navigation.None)

    /**
     * Screen targets; None is the idle value that onNavigationDone restores.
     */
    sealed class Navigation {
        data class LearningExperiences(val url: String, val title: String) : Navigation()
        data class SearchLearningExperiences(val searchResult: SearchResultUi) : Navigation()
        object None : Navigation()
    }
}
