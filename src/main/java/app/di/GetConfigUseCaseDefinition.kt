/*
 * Creates GetConfigUseCase for Koin on top of the SettingsRepository resolved from the scope. If
 * no SettingsRepository definition exists, the lookup throws rather than returning null.
 */
package app.di

import app.usecase.GetConfigUseCase
import app.repository2.SettingsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetConfigUseCase]. */
internal object GetConfigUseCaseDefinition : Lambda<GetConfigUseCase>(2),
    Function2<Scope, ParametersHolder, GetConfigUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetConfigUseCase {
        return GetConfigUseCase(scope.get(SettingsRepository::class, null, null))
    }

}
