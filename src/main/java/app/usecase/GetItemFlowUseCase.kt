package app.usecase

import app.library.model.Hold
import app.repository2.HoldsRepository
import kotlinx.coroutines.flow.Flow

class GetItemFlowUseCase(private val repository: HoldsRepository) {
    fun getItemFlow(id: String): Flow<Hold> {
        return repository.getHold(id)
    }
}
