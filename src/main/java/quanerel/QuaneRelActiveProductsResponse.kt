/*
 * Gson model of the active products object, holding two untyped, nullable lists.
 */
package quanerel

import com.google.gson.annotations.SerializedName


/**
 * Every parameter has a default, so a JSON key that is missing simply stays null.
 */
data class QuaneRelActiveProductsResponse(
        @SerializedName("library") val library: List<Any>? = null,
        @SerializedName("pay_per_circulation") val payPerCirculation: List<Any>? = null
)
