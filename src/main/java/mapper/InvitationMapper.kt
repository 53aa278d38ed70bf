package mapper

import app.user.model.Invitation
import app.user.model.RequestState
import invitation.InvitationUi

/**
 * The row an invitation is shown as: its id, the guest's email, when it was sent and the state the
 * repository gave it (an invitation not yet classified is shown as an empty row).
 */
fun Invitation.toInvitationUi(): InvitationUi = InvitationUi(
    id = invitationId,
    email = guestEmail,
    createdAt = createdDate,
    state = state ?: RequestState.Empty
)
