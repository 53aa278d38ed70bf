package search.usecase

import app.repository2.HistoryRepository
import kotlinx.coroutines.flow.Flow

/**
 * Passes the file type string to the history repository's exportHistory and returns the Boolean
 * flow it gives back, unchanged.
 */
class FileTypeUseCase(private val repository: HistoryRepository) {
    fun checkFileType(typeFile: String): Flow<Boolean> {
        return repository.exportHistory(typeFile)
    }
}
