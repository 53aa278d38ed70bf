package error

import com.google.gson.annotations.SerializedName

/**
 * Error body of a refused checkout or hold, as CheckoutErrorMessage reads it: the server's code
 * (matched against codes such as TOO_MANY_CHECKOUTS) and, for some codes, its details.
 */
class ServerError {
    @SerializedName("errorCode")
    var errorCode: String? = ""

    @SerializedName("details")
    var detail: Detail? = null

    /** The days a patron must wait between loans (ERROR_TIME_BETWEEN_LOANS). */
    class Detail {
        @SerializedName("days")
        var days: Int = 0
    }
}
