/*
 * Koin definition that builds ConfigClientRepository from three scope lookups. Each lookup's type
 * is inferred from the matching constructor parameter, and parameters are unused.
 */
package app.di

import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigClientRepositoryDefinition : Function2<Scope, ParametersHolder, ConfigClientRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ConfigClientRepository(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
