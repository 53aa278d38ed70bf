/*
 * Home banner settings read by Gson. If the keys are missing, show is false and both URLs are
 * null.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class HomeBannerResponse(
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("targetUrl")
    val targetUrl: String? = null
)
