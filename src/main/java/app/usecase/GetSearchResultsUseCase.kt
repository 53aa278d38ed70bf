/*
 * Picks one of two repository checkout calls and returns its CheckoutLoan Flow.
 */
package app.usecase

import app.library.model.CheckoutLoan
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class GetSearchResultsUseCase(private val repository: VelvitroRepository) {
    fun getSearchResults(
        recordId: String,
        format: String?,
        defaultFormat: String?,
        from: String
    ): Flow<CheckoutLoan> {
        // A null or empty defaultFormat both take checkoutLoan; any other value goes to
        // checkoutLoanRss, placed before format in the arguments.
        return if (defaultFormat.isNullOrEmpty()) {
            repository.checkoutLoan(recordId, format, from)
        } else {
            repository.checkoutLoanRss(recordId, defaultFormat, format, from)
        }
    }
}
