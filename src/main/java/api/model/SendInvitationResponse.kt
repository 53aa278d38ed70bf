/*
 * Splits a send-invitation reply into successful and failed invitations. The key invitationsKo
 * fills invitationsError.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class SendInvitationResponse (
    @SerializedName("invitationsOk")
    val invitationsOk: List<InvitationResponse>? = null,

    @SerializedName("invitationsKo")
    val invitationsError: List<InvitationErrorResponse>? = null
)
