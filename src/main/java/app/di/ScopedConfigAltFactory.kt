/*
 * Gives Koin a GetConfigUseCase built on the scope's SettingsRepository, in the same way as
 * ScopedConfigFactory.
 */
package app.di

import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [GetConfigUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedConfigAltFactory : Function2<Scope, ParametersHolder, GetConfigUseCase> {
    /**
     * params is unused. SettingsRepository is looked up by class with no qualifier, and each call
     * returns a new use case.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetConfigUseCase = GetConfigUseCase(
        settingsRepository = scope.get(SettingsRepository::class, null, null),
    )

    companion object {
        // Shared instance of this stateless factory.
        val instance = ScopedConfigAltFactory()
    }
}
