/*
 * Hands back the repository's catalog as a Flow of CatalogItem lists, with no filtering or
 * mapping.
 */
package dashboard

import app.repository2.CatalogRepository
import app.model.CatalogItem
import kotlinx.coroutines.flow.Flow

class GetBookListUseCase(private val repository: CatalogRepository) {
    fun getBooks(): Flow<List<CatalogItem>> {
        return repository.getCatalog()
    }
}
