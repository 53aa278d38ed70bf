package usecases

import app.repository.LocalFileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Expone el conteo de archivos locales como Flow.
 */
class LocalFileCountUseCase(
    private val localFileDataSource: LocalFileDataSource
) {
    /**
     * Reads the count once when called; the flow emits that single value and never updates.
     */
    fun observeCount(): Flow<Int> = flowOf(localFileDataSource.getMediaPlayerAlert())
}
