package search.usecase

import app.repository2.LocalStorage
import kotlinx.coroutines.flow.Flow

/**
 * Passes the file type check straight to local storage, returning its flow.
 */
class FileTypeUseCase(private val repository: LocalStorage) {
    fun checkFileType(typeFile: String): Flow<Boolean> {
        return repository.checkFileType(typeFile)
    }
}
