/*
 * Holds a token response; only tokenType may be null or reassigned.
 */
package velvitro.reader.domain.login

data class RefreshToken(
    var tokenType: String?,
    val accessToken: String,
    val expiresIn: Long,
    val refreshToken: String,
    val idToken: String
) {
    /**
     * False when expiresIn is zero or negative, or when either token is empty; tokenType and
     * idToken are not checked.
     */
    val isValid: Boolean
        get() = expiresIn > 0 && refreshToken.isNotEmpty() && accessToken.isNotEmpty()
}
