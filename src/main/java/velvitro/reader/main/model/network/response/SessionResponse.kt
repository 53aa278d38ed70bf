package velvitro.reader.main.model.network.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of the reading service's login (auth/v3): the API token and when it expires (epoch ms).
 */
data class SessionResponse(
    @SerializedName("token") val token: String = "",
    @SerializedName("expirationTime") val expirationTime: Long = 0L
)
