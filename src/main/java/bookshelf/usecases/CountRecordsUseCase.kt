/*
 * Returns the repository's record count, read synchronously on the calling thread.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository

class CountRecordsUseCase(
    private val repository: VelvitroRepository,
) {

    operator fun invoke(): Int = repository.getCount()
}
