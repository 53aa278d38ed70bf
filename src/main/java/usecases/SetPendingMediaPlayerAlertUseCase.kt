/*
 * removeFile stores the size as the media-player alert at once, before any collection, and the
 * returned flow just emits one Unit.
 */
package usecases

import app.repository.LocalFileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class SetPendingMediaPlayerAlertUseCase(
        private val localFileDataSource: LocalFileDataSource
) {


    fun removeFile(size: Int): Flow<Unit> {
        localFileDataSource.setMediaPlayerAlert(size)
        return flowOf(Unit)
    }
}
