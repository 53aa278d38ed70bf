/*
 * Delegates the logged-in check straight to the repository, returning its Boolean Flow unchanged.
 */
package app.login.usecase

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

class IsLoggedInUseCase(private val repository: ConfigClientRepository) {
    fun isLoggedIn(): Flow<Boolean> {
        return repository.updateUserValuesWithLogin()
    }
}
