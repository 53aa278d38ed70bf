/*
 * Builds an EventReminderScheduler over the EventsRepository resolved from the scope; runtime
 * parameters are not used.
 */
package app.di

import usecases.events.EventReminderScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import authentication.EventsRepository

val eventReminderSchedulerDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    EventReminderScheduler(scope.get<EventsRepository>())
  }
