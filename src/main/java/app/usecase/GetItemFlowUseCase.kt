package app.usecase

import app.library.model.Hold
import app.repository2.ServiceHolderL
import kotlinx.coroutines.flow.Flow

class GetItemFlowUseCase(private val repository: ServiceHolderL) {
    fun getItemFlow(id: String): Flow<Hold> {
        return repository.cancelHold(id)
    }
}
