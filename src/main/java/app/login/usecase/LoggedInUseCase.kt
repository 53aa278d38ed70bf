/*
 * Exposes the authentication repository's custom login field flag as a Boolean flow, with no added
 * logic.
 */
package app.login.usecase

import app.repository2.AuthenticationRepository
import kotlinx.coroutines.flow.Flow

class LoggedInUseCase(private val repository: AuthenticationRepository) {
    operator fun invoke(): Flow<Boolean> =
        repository.hasCustomLoginField()
}
