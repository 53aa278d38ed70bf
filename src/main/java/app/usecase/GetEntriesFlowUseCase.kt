package app.usecase

import app.library.model.ItemsShowMore
import app.repository2.ReaderRepository
import kotlinx.coroutines.flow.Flow

class GetEntriesFlowUseCase(private val repository: ReaderRepository) {
    fun getEntries(): Flow<ItemsShowMore> {
        return repository.getCurrentLoan()
    }
}
