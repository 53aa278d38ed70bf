/*
 * Gets a loan Flow via getLoanById, passing an empty string when the id is null.
 */
package app.usecase

import app.quanerel.LoanRecord
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class GetStreamUseCase(private val velvitroRepository: VelvitroRepository) {
    suspend fun getStream(id: String?): Flow<LoanRecord?> {
        return velvitroRepository.getLoanById(id ?: "")
    }
}
