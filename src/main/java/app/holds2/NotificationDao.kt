/*
 * Declares UserNotification storage: single and bulk add, nullable lookup by string id, listing,
 * removal and clearing.
 */
package app.holds2

import user.model.UserNotification

interface NotificationDao {

    fun add(notification: UserNotification)

    fun addAll(notifications: List<UserNotification>)

    fun findById(id: String): UserNotification?

    fun getAll(): List<UserNotification>

    fun remove(notification: UserNotification)

    fun clear()
}
