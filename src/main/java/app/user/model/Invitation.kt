package app.user.model

/**
 * Holds invitation ids, guest email and creation time; state is mutable and starts null.
 */
data class Invitation(
    val invitationId: Int,
    private val codClient: String,
    val createdDate: Long,
    val guestEmail: String,
    private val userId: Int,
    val guestId: Int,
    var state: RequestState? = null
)
