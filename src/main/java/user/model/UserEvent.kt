/*
 * Mutable user event holder; every field must be passed, none defaults.
 */
package user.model

class UserEvent(
    var kind: Int,
    var details: String?,
    var flagged: Boolean,
    var timestamp: Long,
    var label: String?,
    var eventId: String
)
