/*
 * Returns the Velvitro repository's getCurrentUserId value synchronously, as a plain String.
 */
package app.usecase

import app.repository2.VelvitroRepository

class GetStringValueUseCase(private val repository: VelvitroRepository) {
    fun getStringValue(): String {
        return repository.getCurrentUserId()
    }
}
