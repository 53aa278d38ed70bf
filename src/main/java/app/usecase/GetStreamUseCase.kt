package app.usecase

import app.quanerel.LoanRecord
import app.repository2.ReaderRepository
import kotlinx.coroutines.flow.Flow

class GetStreamUseCase(private val velvitroRepository: ReaderRepository) {
    suspend fun getStream(id: String?): Flow<LoanRecord?> {
        return velvitroRepository.getLoanById2(id)
    }
}
