package api.model

import lc.c_2

/**
 * createdDate is a Long and the ids are Int, unlike the String ids elsewhere.
 */
data class InvitationResponse(

    @c_2("codClient")
    val codClient: String? = null,

    @c_2("createdDate")
    val createdDate: Long? = null,

    @c_2("invitationId")
    val invitationId: Int? = null,

    @c_2("guestEmail")
    val guestEmail: String? = null,

    @c_2("userId")
    val userId: Int? = null,

    @c_2("guestId")
    val guestId: Int? = null
)
