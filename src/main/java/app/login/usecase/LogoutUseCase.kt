package app.login.usecase

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

/**
 * Delegates logout to the repository's client auth update, passing its Unit flow through.
 */
class LogoutUseCase(private val repository: ConfigClientRepository) {
    operator fun invoke(): Flow<Unit> =
        repository.updateClientAuth()
}
