/*
 * Passes through the repository's banner stream as a Flow of HomeBanners, with no mapping.
 */
package dashboard

import app.repository2.CatalogRepository
import app.model.HomeBanners
import kotlinx.coroutines.flow.Flow

class GetActivityUseCase(private val repository: CatalogRepository) {
    fun getActivity(): Flow<HomeBanners> {
        return repository.loadDataBanner()
    }
}
