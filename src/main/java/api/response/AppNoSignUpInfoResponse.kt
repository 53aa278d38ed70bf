/*
 * Carries a message and a link from JSON, both nullable and defaulting to empty.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class AppNoSignUpInfoResponse(
    @SerializedName("message") val messageString: String? = "",
    @SerializedName("link") val linkString: String? = ""
)
