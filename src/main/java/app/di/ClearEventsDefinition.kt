/*
 * Supplies ClearEvents to Koin, built over the EventsRepository resolved from the calling scope.
 * The runtime parameters passed to invoke are ignored.
 */
package app.di

import authentication.EventsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.events.ClearEvents

/** Koin `factory` definition of [ClearEvents]. */
internal object ClearEventsDefinition : Lambda<ClearEvents>(2),
    Function2<Scope, ParametersHolder, ClearEvents> {

    override fun invoke(scope: Scope, params: ParametersHolder): ClearEvents {
        return ClearEvents(scope.get(
            EventsRepository::class, null,
            null,
        ))
    }

}
