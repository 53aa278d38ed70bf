/*
 * Returns the user list repository's isResourceAvailable result as a plain Boolean.
 */
package app.usecase

import app.repository2.UserListRepository

class IsEnabledUseCase(private val repository: UserListRepository) {
    fun isEnabled(): Boolean {
        return repository.isResourceAvailable()
    }
}
