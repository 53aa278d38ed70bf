package api.model

import lc.c_2

/**
 * An expiresIn of -1 marks a value not received, distinct from any real lifetime.
 */
data class RefreshTokenResponse(
        @c_2("tokenType") var tokenType: String = "",
        @c_2("accessToken") var accessToken: String = "",
        @c_2("expiresIn") var expiresIn: Long = -1,
        @c_2("refreshToken") var refreshToken: String = "",
        @c_2("idToken") var idToken: String? = ""
)
