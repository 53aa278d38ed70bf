/*
 * Posts the user's terms-accepted flag through PatronRepository and returns the resulting Boolean
 * flow.
 */
package app.usecase

import app.repository2.PatronRepository
import kotlinx.coroutines.flow.Flow

class UserFlagUseCase(
    private val repository: PatronRepository
) {
    fun execute(enabled: Boolean, userID: String): Flow<Boolean> {
        return repository.postTermsAccepted(enabled, userID)
    }
}
