/*
 * Supplies a second Koin definition of LoggedInUseCase over the authentication repository.
 */
package app.di

import app.login.usecase.LoggedInUseCase
import app.repository2.AuthenticationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Its body is identical to loggedInUseCase, so both produce equivalent use cases.
 */
val secondLoggedInUseCase: Scope.(ParametersHolder) -> LoggedInUseCase = { get<AuthenticationRepository>(AuthenticationRepository::class, null, null).let{repository -> LoggedInUseCase(repository)} }
