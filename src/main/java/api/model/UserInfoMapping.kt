/*
 * Builds a RefreshTokenResponse from the tokens, turning null tokens into empty strings.
 */
package api.model

internal fun UserInfoResponse.toUserSession() =
	RefreshTokenResponse(accessToken = accessToken.orEmpty(),
		expiresIn = expiresIn,
		refreshToken = refreshToken.orEmpty())
