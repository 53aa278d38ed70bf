package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.IsOfflineModeEnabled

/**
 * IsOfflineModeEnabled reads from SettingsRepository, resolved here with an explicit type argument
 * from the scope.
 */
internal object IsOfflineModeEnabledDefinition : Function2<Scope, ParametersHolder, IsOfflineModeEnabled> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = IsOfflineModeEnabled(
        scope.get<SettingsRepository>()
    )
}
