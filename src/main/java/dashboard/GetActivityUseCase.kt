package dashboard

import app.repository2.CatalogRepository
import catalog.ReadingActivity
import kotlinx.coroutines.flow.Flow

/**
 * Passes the repository's banner data through as the reading activity flow.
 */
class GetActivityUseCase(private val repository: CatalogRepository) {
    fun getActivity(): Flow<ReadingActivity> {
        return repository.loadDataBanner()
    }
}
