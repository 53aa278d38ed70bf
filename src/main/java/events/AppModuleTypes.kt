package events

/** Registered with Koin by app.di.AppModule; no screen asks for it yet, so it holds nothing. */
class EventsUseCase
