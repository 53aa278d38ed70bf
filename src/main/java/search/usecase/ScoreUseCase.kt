package search.usecase

import app.repository2.HistoryRepository
import kotlinx.coroutines.flow.Flow

/**
 * Fetches a page of progress values through the history repository's getProgress and returns its
 * flow of string-to-float maps unchanged.
 */
class ScoreUseCase(private val repository: HistoryRepository) {
    fun getScores(page: Int, pageSize: Int): Flow<HashMap<String, Float>> {
        return repository.getProgress(page, pageSize)
    }
}
