/*
 * Returns the repository's local storage path as a plain String.
 */
package dashboard

import app.repository2.CatalogRepository

class GetLibraryNameUseCase(private val repository: CatalogRepository) {
    fun getLibraryName(): String {
        return repository.getLocalStoragePath()
    }
}
