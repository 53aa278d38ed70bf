/*
 * Loads one page of RSS items for a record by passing the record id, page and page size unchanged
 * to the repository.
 */
package app.usecase4

import app.repository2.VelvitroRepository
import app.rss.RssItem
import kotlinx.coroutines.flow.Flow

class RecordListLoader constructor(private val repository: VelvitroRepository) {
    fun loadRecords(recordId: String, page: Int, pageSize: Int): Flow<List<RssItem>> {
        return repository.getRssItems(recordId, page, pageSize)
    }
}
