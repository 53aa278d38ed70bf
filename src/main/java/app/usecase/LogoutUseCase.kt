/*
 * Logs out by clearing the session held by VelvitroRepository.
 */
package app.usecase

import app.repository2.VelvitroRepository

class LogoutUseCase(
    private val repository: VelvitroRepository
) {

    fun execute() {
        repository.clearSession()
    }
}
