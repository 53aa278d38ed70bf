/*
 * Looks up one record book by its string id through the repository's flow.
 */
package app.usecase4

import app.repository2.VelvitroRepository
import app.quanerel.RecordBook
import kotlinx.coroutines.flow.Flow

class CatalogFilter constructor(private val repository: VelvitroRepository) {
    fun getRecordById(id: String): Flow<RecordBook> {
        return repository.getRecordById(id)
    }
}
