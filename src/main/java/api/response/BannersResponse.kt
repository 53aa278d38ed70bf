/*
 * Holds one banner parsed by Gson. Every field is nullable: text and number fields default to
 * empty or zero, while url, image and align default to null.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class BannersResponse(
    @SerializedName("id") val id: String? = "",
    @SerializedName("hostId") val hostId: Int? = 0,
    @SerializedName("ordering") val ordering: Int? = 0,
    @SerializedName("title") val title: String? = "",
    @SerializedName("content") val content: String? = "",
    @SerializedName("url") val url: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("align") val align: String? = null
)
