/*
 * Maps a status id to the Boolean flow from repository.deleteDownloadFile, always passing true as
 * the second argument.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class ObserveLoanStatusUseCase(private val repository: VelvitroRepository) {

    fun observeLoanStatus(statusId: Int): Flow<Boolean> {
        return repository.deleteDownloadFile(statusId, true)
    }
}
