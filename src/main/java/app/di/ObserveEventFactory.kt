package app.di

import authentication.EventsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.events.ObserveEvent

// factory definition
internal val ObserveEventFactory: Function2<Scope, ParametersHolder, ObserveEvent> = { scopeArg, _ ->
    ObserveEvent(
        repository = scopeArg.get<EventsRepository>(EventsRepository::class, null, null))
}
