/*
 * Stores the sort order through repository.setPreferenceInt, synchronously on the calling thread.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository

class SetSortOrderUseCase(
    private val repository: VelvitroRepository,
) {

    operator fun invoke(sortOrder: Int) {
        repository.setPreferenceInt(sortOrder)
    }
}
