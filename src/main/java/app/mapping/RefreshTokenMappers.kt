/*
 * Copies the token response into RefreshToken; a missing id token becomes empty.
 */
package app.mapping

import api.model.RefreshTokenResponse
import velvitro.reader.domain.login.RefreshToken

fun RefreshTokenResponse.toRefreshToken(): RefreshToken =
    RefreshToken(tokenType, accessToken, expiresIn, refreshToken, idToken ?: "")
