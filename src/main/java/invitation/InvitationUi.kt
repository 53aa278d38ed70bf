/*
 * Holds one invitation, whose email and request state can be changed in place.
 */
package invitation

import app.user.model.RequestState

data class InvitationUi(
    val id: Int,
    var email: String,
    val createdAt: Long,
    var state: RequestState
)
