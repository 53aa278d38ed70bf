/*
 * Supplies a Koin definition for the logout use case built on the client configuration repository.
 */
package app.di

import app.login.usecase.LogoutUseCase
import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Depends on ConfigClientRepository, not AuthenticationRepository as the logged-in definitions do.
 */
val logoutUseCase: Scope.(ParametersHolder) -> LogoutUseCase = { get<ConfigClientRepository>(ConfigClientRepository::class, null, null).let{repository -> LogoutUseCase(repository)} }
