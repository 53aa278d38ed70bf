package api.model

import lc.c_2

/**
 * Successes and failures are separate nullable lists; either may be absent.
 */
data class SendInvitationResponse (
    @c_2("invitationsOk")
    val invitationsOk: List<InvitationResponse>? = null,

    @c_2("invitationsKo")
    val invitationsError: List<InvitationErrorResponse>? = null
)
