/*
 * Reports availability as whether the authentication repository says someone is logged in.
 */
package app.repository3

import app.repository2.AuthenticationRepository

class RepositoryHolder(private val repository: AuthenticationRepository) {
    fun isAvailable(): Boolean {
        return repository.isLoggedIn()
    }
}
