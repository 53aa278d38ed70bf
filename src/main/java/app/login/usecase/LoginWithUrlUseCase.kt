/*
 * Fetches the app configuration for a URL from the configuration repository; the external login
 * chain calls it after sign-in.
 */
package app.login.usecase

import app.config.AppConfiguration
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

class LoginWithUrlUseCase(private val repository: ConfigClientRepository) {
    operator fun invoke(url: String = "", refresh: Boolean = false): Flow<AppConfiguration> =
        repository.getConfiguration(url, refresh)
}
