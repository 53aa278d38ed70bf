/*
 * Sends a password-recovery request for the identifier through VelvitroRepository and returns its
 * Boolean flow.
 */
package app.usecases.verification

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class IdentifierCheckUseCase(
    private val repository: VelvitroRepository
) {
    fun execute (identifier: String): Flow<Boolean> {
        return repository.sendRecoverPass (identifier)
    }
}
