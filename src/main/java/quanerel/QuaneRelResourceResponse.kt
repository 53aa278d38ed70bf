package quanerel

import lc.c_2

/**
 * otkLoanId defaults to 0 when absent; the nested objects default to null.
 */
data class QuaneRelResourceResponse(
        @c_2("otk_loan_id") var otkLoanId: Int = 0,
        @c_2("audiobook") var audiobook: QuaneRelAudiobookResponse? = null,
        @c_2("checkout") var checkout: QuaneRelCheckoutResponse? = null
)
