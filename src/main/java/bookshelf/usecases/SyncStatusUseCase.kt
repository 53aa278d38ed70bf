/*
 * Returns repository.isAuthenticated() as the status, evaluated synchronously on each call.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository

class SyncStatusUseCase(
    private val repository: VelvitroRepository,
) {

    operator fun invoke(): Boolean = repository.isAuthenticated()
}
