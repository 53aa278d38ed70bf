package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.IsOfflineModeEnabled as IsFeatureTwoEnabled

/**
 * IsFeatureTwoEnabled reads from SettingsRepository, resolved here with an explicit type argument
 * from the scope.
 */
internal object IsFeatureTwoEnabledDefinition : Function2<Scope, ParametersHolder, IsFeatureTwoEnabled> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = IsFeatureTwoEnabled(
        scope.get<SettingsRepository>()
    )
}
