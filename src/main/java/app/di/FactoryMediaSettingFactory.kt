/*
 * Gives Koin a SetMediaSettingUseCase built on the LocalDataSource bound in the scope.
 */
package app.di

import app.repository.LocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.SetMediaSettingUseCase

/**
 * Factory for [SetMediaSettingUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class FactoryMediaSettingFactory : Function2<Scope, ParametersHolder, SetMediaSettingUseCase> {
    /**
     * LocalDataSource is looked up by class with a null qualifier and null parameters, so the
     * default binding is used. params is unused, and each call returns a new use case.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SetMediaSettingUseCase = SetMediaSettingUseCase(
        localDataSource = scope.get(LocalDataSource::class, null, null),
    )

    companion object {
        // One shared instance; the factory has no fields.
        val instance = FactoryMediaSettingFactory()
    }
}
