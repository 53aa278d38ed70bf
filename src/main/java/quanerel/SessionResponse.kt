package quanerel

import com.google.gson.annotations.SerializedName

/**
 * The audiobook service's answer to a session request: the key the audio engine then sends in its
 * Session-Key header.
 */
data class SessionResponse(
        @SerializedName("session_key") private val sessionKey: String? = null
) {
    fun getSessionId(): String = sessionKey ?: ""
}
