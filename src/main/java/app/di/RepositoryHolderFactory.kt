/*
 * Supplies RepositoryHolder wrapping the AuthenticationRepository resolved by type from the
 * calling scope; if that repository has no binding, this definition fails too.
 */
package app.di

import app.repository3.RepositoryHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.AuthenticationRepository

object RepositoryHolderFactory: Function2<Scope, ParametersHolder, RepositoryHolder> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RepositoryHolder {
        val repository = scope.get<AuthenticationRepository>()
        return RepositoryHolder(repository)
    }
}
