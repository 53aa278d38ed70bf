package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * The banner stays hidden unless "show" arrives true; both URLs may be null.
 */
data class HomeBannerResponse(
    @ApiField("show")
    val show: Boolean = false,
    @ApiField("imageUrl")
    val imageUrl: String? = null,
    @ApiField("targetUrl")
    val targetUrl: String? = null
)
