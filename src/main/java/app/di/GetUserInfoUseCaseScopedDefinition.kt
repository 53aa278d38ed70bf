/*
 * Koin definition building GetUserInfoUseCase over the ConfigClientRepository resolved from the
 * requesting scope.
 */
package app.di

import app.repository2.ConfigClientRepository
import org.koin.core.definition.Definition
import statistics.GetUserInfoUseCase

internal val GetUserInfoUseCaseScopedDefinition: Definition<GetUserInfoUseCase> = {
    GetUserInfoUseCase(get<ConfigClientRepository>())
}
