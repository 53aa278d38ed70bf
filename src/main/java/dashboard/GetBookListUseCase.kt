package dashboard

import app.repository2.CatalogRepository
import catalog.Book
import kotlinx.coroutines.flow.Flow

/**
 * Passes the catalog flow through unchanged; the repository decides when it emits.
 */
class GetBookListUseCase(private val repository: CatalogRepository) {
    fun getBooks(): Flow<List<Book>> {
        return repository.getCatalog()
    }
}
