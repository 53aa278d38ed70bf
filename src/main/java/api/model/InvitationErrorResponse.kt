package api.model

import lc.c_2

/**
 * Both fields may be null; check before reporting a failure.
 */
data class InvitationErrorResponse(
    @c_2("cause")
    val cause: String? = null,

    @c_2("guestEmail")
    val guestEmail: String? = null
)
