package quanerel

import com.google.gson.annotations.SerializedName


/**
 * Top-level model that pairs a loan ID with its audiobook and checkout, where otk_loan_id stays 0
 * when absent.
 */
data class QuaneRelResourceResponse(
        @SerializedName("otk_loan_id") var otkLoanId: Int = 0,
        @SerializedName("audiobook") var audiobook: QuaneRelAudiobookResponse? = null,
        @SerializedName("checkout") var checkout: QuaneRelCheckoutResponse? = null
)
