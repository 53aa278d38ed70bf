package domain.usecase

import app.repository2.AppRepository

/**
 * UseCase to redeem a code.
 */
class RedeemCodeUseCase(private val repository: AppRepository) {
    /**
     * Executes the use case to redeem a code.
     *
     * @param code The code to redeem.
     */
    suspend fun execute(code: String) = repository.hasLoan(code)
}
