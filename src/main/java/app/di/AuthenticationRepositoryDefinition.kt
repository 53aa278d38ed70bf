package app.di

import app.repository2.AuthenticationRepository
import org.koin.core.definition.Definition

/**
 * The sign-in repository; each constructor argument is resolved by type.
 */
val AuthenticationRepositoryDefinition: Definition<AuthenticationRepository> = {
    AuthenticationRepository(get(), get(), get(), get(), get())
}
