/*
 * Supplies a Koin definition for the logged-in check use case over the authentication repository.
 */
package app.di

import app.login.usecase.LoggedInUseCase
import app.repository2.AuthenticationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds LoggedInUseCase exactly as secondLoggedInUseCase does, from the same repository lookup.
 */
val loggedInUseCase: Scope.(ParametersHolder) -> LoggedInUseCase = { get<AuthenticationRepository>(AuthenticationRepository::class, null, null).let{repository -> LoggedInUseCase(repository)} }
