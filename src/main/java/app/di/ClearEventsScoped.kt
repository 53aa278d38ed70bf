/*
 * Supplies a ClearEvents built on the EventsRepository resolved from the Koin scope. The call
 * parameters are never read, and a new use case is made on each invoke.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import authentication.EventsRepository
import usecases.events.ClearEvents

internal object ClearEventsScoped : (KoinScope, ParamHolder) -> ClearEvents {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): ClearEvents = ClearEvents(scope.get(EventsRepository::class))
}
