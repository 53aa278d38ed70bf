/*
 * Supplies a Koin definition that wraps the authentication repository in a RepositoryHolder.
 */
package app.di

import app.repository2.AuthenticationRepository
import app.repository3.RepositoryHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only AuthenticationRepository is resolved; lookup parameters are ignored.
 */
val repositoryHolder: Scope.(ParametersHolder) -> RepositoryHolder = { get<AuthenticationRepository>(AuthenticationRepository::class, null, null).let{repository -> RepositoryHolder(repository)} }
