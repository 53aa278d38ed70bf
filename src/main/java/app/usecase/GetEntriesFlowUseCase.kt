/*
 * Returns the Velvitro repository's Flow of ItemsShowMore from getShowMoreItems, passing it
 * through unchanged.
 */
package app.usecase

import app.library.model.ItemsShowMore
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class GetEntriesFlowUseCase(private val repository: VelvitroRepository) {
    fun getEntries(): Flow<ItemsShowMore> {
        return repository.getShowMoreItems()
    }
}
