package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * The Kotlin name order maps the JSON key "orden"; every field is nullable despite non-null
 * defaults.
 */
data class InfoButtonResponse(
    @ApiField("id")
    val id: Int? = 0,
    @ApiField("host_id")
    val hostId: Int? = 0,
    @ApiField("orden")
    val order: Int? = 0,
    @ApiField("textButton")
    val textButton: String? = "",
    @ApiField("textContent")
    val textContent: String? = null,
    @ApiField("link")
    val link: String? = ""
)
