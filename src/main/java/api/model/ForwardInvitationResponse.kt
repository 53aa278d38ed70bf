package api.model

import lc.c_2

/**
 * Unset ids default to zero, not null, so zero means absent.
 */
data class ForwardInvitationResponse(
        @c_2("invitationId") var invitationId: Int = 0,
        @c_2("email") val email: String? = null,
        @c_2("userId") val userId: Int = 0,
        @c_2("guestId") val guestId: Int = 0
)
