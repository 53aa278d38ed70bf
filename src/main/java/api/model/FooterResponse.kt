/*
 * Gson model of one footer entry; since every parameter has a default, the no-arg constructor
 * keeps absent keys at 0 or empty text.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class FooterResponse(
        @SerializedName("id") val id: Int? = 0,
        @SerializedName("hostId") val hostId: Int? = 0,
        @SerializedName("name") val name: String? = "",
        @SerializedName("link") val link: String? = "",
        @SerializedName("kind") val kind: String? = "",
        @SerializedName("order") val order: Int? = 0

)
