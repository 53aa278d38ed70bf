/*
 * Koin definition that builds ClientFlagUseCase over the scope's ConfigClientRepository.
 */
package app.di

import app.repository2.ConfigClientRepository
import client.ClientFlagUseCase
import org.koin.core.definition.Definition

internal val ClientFlagUseCaseDefinition: Definition<ClientFlagUseCase> = {
    ClientFlagUseCase(get<ConfigClientRepository>())
}
