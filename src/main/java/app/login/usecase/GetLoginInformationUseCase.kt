/*
 * Combines the local configuration flow with the client-library flow into pairs. Once both have
 * emitted, it emits a new pair whenever either one emits.
 */
package app.login.usecase

import app.config.AppConfiguration
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import velvitro.reader.domain.ClientLibrary

class GetLoginInformationUseCase(private val repository: ConfigClientRepository) {

    operator fun invoke(): Flow<Pair<AppConfiguration?, List<ClientLibrary>>> =
        repository.getLocalConfiguration()
            .catch {
                // An error in the configuration source ends that side without emitting anything.
                // Its message is read and dropped.
                it.message
            }.combine(
                repository.getClientLibraries()
            ) { configuration, clients ->
                Pair(configuration, clients)
            }.catch {
                it.message
            }
}
