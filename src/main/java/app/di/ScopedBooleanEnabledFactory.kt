/*
 * Gives Koin an IsBooleanEnabledUseCase backed by the scope's ConfigClientRepository.
 * MainViewModelFactory requests this use case type for its getMalfunctionAlreadyShown argument.
 */
package app.di

import app.repository2.ConfigClientRepository
import app.usecase.IsBooleanEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [IsBooleanEnabledUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedBooleanEnabledFactory : Function2<Scope, ParametersHolder, IsBooleanEnabledUseCase> {
    /**
     * params is ignored. Each call wraps the repository in a new use case.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): IsBooleanEnabledUseCase = IsBooleanEnabledUseCase(
        repository = scope.get(ConfigClientRepository::class, null, null),
    )

    companion object {
        // Shared instance; the factory has no fields.
        val instance = ScopedBooleanEnabledFactory()
    }
}
