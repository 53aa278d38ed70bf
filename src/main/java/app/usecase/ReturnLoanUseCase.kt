package app.usecase

import app.quanerel.LoanRecord
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class ReturnLoanUseCase(
    private val repository: VelvitroRepository
) {

    /**
     * Calls returnLoan for the id and emits the resulting LoanRecord.
     */
    fun execute(id: Int): Flow<LoanRecord> {
        return repository.returnLoan(id)
    }
}
