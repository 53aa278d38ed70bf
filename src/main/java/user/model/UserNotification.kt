/*
 * Mutable notification holder; all fields default, so it starts unread with timestamp 0.
 */
package user.model

class UserNotification(
    var notificationId: String = "",
    var message: String? = "",
    var title: String? = "",
    var timestamp: Long = 0,
    var read: Boolean = false
)
