package api.response

import lc.c_2

/**
 * Both fields default to empty strings but are nullable, so callers must allow null.
 */
data class AppNoSignUpInfoResponse(
    @c_2("message") val messageString: String? = "",
    @c_2("link") val linkString: String? = ""
)
