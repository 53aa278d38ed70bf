/*
 * Builds SettingsRepository from three dependencies resolved by inferred type without qualifiers;
 * several settings definitions in this package resolve the type built here.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsRepositoryFactory : Function2<Scope, ParametersHolder, SettingsRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsRepository {
        return SettingsRepository(scope.get(null, null), scope.get(null, null), scope.get(null, null))
    }
}
