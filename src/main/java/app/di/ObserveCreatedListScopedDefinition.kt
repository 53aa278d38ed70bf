/*
 * Produces an ObserveCreatedList use case backed by the UserListRepository resolved from the Koin
 * scope at call time.
 */
package app.di

import app.repository2.UserListRepository
import app.reading.usecase.ObserveCreatedList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ObserveCreatedListScopedDefinition : Function2<Scope, ParametersHolder, ObserveCreatedList> {
    /**
     * Each call returns a new instance, and a missing UserListRepository definition makes Koin's
     * get throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveCreatedList {
        return ObserveCreatedList(
            userListRepository = scope.get<UserListRepository>()
        )
    }
}
