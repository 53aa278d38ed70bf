/*
 * One info button with its display text, optional content and link, read from JSON.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key orden maps to the property order. Only textContent defaults to null, while the
 * other text fields start empty.
 */
data class InfoButtonResponse(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("host_id")
    val hostId: Int? = 0,
    @SerializedName("orden")
    val order: Int? = 0,
    @SerializedName("textButton")
    val textButton: String? = "",
    @SerializedName("textContent")
    val textContent: String? = null,
    @SerializedName("link")
    val link: String? = ""
)
