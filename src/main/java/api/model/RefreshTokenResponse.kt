/*
 * Gson model of a token refresh reply; its defaults give a no-arg constructor, so absent keys
 * yield empty strings and expiresIn -1.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class RefreshTokenResponse(
        @SerializedName("tokenType") var tokenType: String = "",
        @SerializedName("accessToken") var accessToken: String = "",
        @SerializedName("expiresIn") var expiresIn: Long = -1,
        @SerializedName("refreshToken") var refreshToken: String = "",
        @SerializedName("idToken") var idToken: String? = ""
)
