/*
 * Returns the config client repository's isAccessRestricted answer directly, with no Flow
 * involved.
 */
package app.usecase

import app.repository2.ConfigClientRepository

class IsBooleanEnabledUseCase(private val repository: ConfigClientRepository) {
    fun isBooleanEnabled(): Boolean {
        return repository.isAccessRestricted()
    }
}
