/*
 * Immutable value for one notification: id, subject, content, creation time and unread state.
 */
package app.library.model

data class Notification(
        val notificationId: String,
        val subject: String,
        val content: String,
        val dateCreated: Long,
        val unread: Boolean
)
