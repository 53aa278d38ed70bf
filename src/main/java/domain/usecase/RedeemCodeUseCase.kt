package domain.usecase

import app.repository2.VelvitroRepository

/**
 * UseCase to redeem a code.
 */
class RedeemCodeUseCase(private val repository: VelvitroRepository) {
    /**
     * Executes the use case to redeem a code.
     *
     * @param code The code to redeem.
     */
    suspend fun execute(code: String) = repository.downloadRecord(code)
}
