package app.usecase

import app.library.model.Hold
import app.repository2.ServiceHolderL
import kotlinx.coroutines.flow.Flow

class GetItemsPageUseCase(private val repository: ServiceHolderL) {
    fun getItemsPage(page: Int?, pageSize: Int?): Flow<List<Hold>> {
        return repository.getHolds(page, pageSize)
    }
}
