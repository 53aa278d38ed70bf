/*
 * Gson model of inactive products, holding one untyped, nullable library list.
 */
package quanerel

import com.google.gson.annotations.SerializedName


data class QuaneRelInactiveProductsResponse(
        @SerializedName("library") val library: List<Any>? = null
)
