package search.usecase

import app.repository2.HistoryRepository
import kotlinx.coroutines.flow.Flow

/**
 * Hands the path string to the history repository's getCertificateSigned and returns the resulting
 * string flow exactly as the repository provides it.
 */
class PathUseCase(private val repository: HistoryRepository) {
    fun resolvePath(pathString: String): Flow<String> {
        return repository.getCertificateSigned(pathString)
    }
}
