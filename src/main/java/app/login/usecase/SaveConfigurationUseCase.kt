/*
 * Stores an app configuration by handing it to the repository and returning the repository's Unit
 * Flow as is.
 */
package app.login.usecase

import app.config.AppConfiguration
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

class SaveConfigurationUseCase(private val repository: ConfigClientRepository) {
    fun saveConfiguration(configuration: AppConfiguration): Flow<Unit> {
        return repository.storeConfiguration(configuration)
    }
}
