/*
 * Exception that carries two mutable lists, both empty by default: failed recipients and unsent
 * invitations.
 */
package velvitro.reader_kotlin.ui.commons.models

import api.model.InvitationErrorResponse
import app.user.model.Invitation

class SendInvitationException : Exception() {

    var unsentUsers: List<InvitationErrorResponse> = emptyList()
    var unsentInvitations: List<Invitation> = emptyList()
}
