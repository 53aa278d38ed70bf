/*
 * Stores the given value as the data saver setting in ConfigClientRepository.
 */
package app.usecase

import app.repository2.ConfigClientRepository

class SetBooleanUseCase(
    private val repository: ConfigClientRepository
) {
    fun execute(value: Boolean) {
        repository.setDataSaverEnabled(value)
    }
}
