/*
 * Returns the Boolean flow from repository.postPendingAnnotations, so callers must invoke it from
 * a coroutine.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class ObserveDownloadStateUseCase(
    private val repository: VelvitroRepository,
) {

    suspend operator fun invoke(): Flow<Boolean> = repository.postPendingAnnotations()
}
