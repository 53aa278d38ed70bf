/*
 * Forwards a password change for the given user and sessions to PatronRepository and returns its
 * Boolean flow unchanged.
 */
package app.usecase

import app.repository2.PatronRepository
import kotlinx.coroutines.flow.Flow

class ChangePasswordUseCase(
    private val repository: PatronRepository
) {
    fun changePassword(newPassword: String, oldPassword: String, userID: String, sessions: String): Flow<Boolean> {
        return repository.postPatronsNewPassword(newPassword, oldPassword, userID, sessions)
    }
}
