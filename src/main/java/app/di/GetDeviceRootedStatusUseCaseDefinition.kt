/*
 * Koin definition that builds GetDeviceRootedStatusUseCase with a fixed false first argument and
 * the scope's VelvitroRepository.
 */
package app.di

import app.usecase.GetDeviceRootedStatusUseCase
import app.repository2.VelvitroRepository
import org.koin.core.definition.Definition

internal val GetDeviceRootedStatusUseCaseDefinition: Definition<GetDeviceRootedStatusUseCase> = {
    GetDeviceRootedStatusUseCase(false, get<VelvitroRepository>())
}
