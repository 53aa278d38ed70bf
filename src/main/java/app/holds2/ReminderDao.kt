/*
 * Declares UserEvent storage: an add that returns a Long, nullable lookup and removal by string
 * id, listing and clearing.
 */
package app.holds2

import user.model.UserEvent

interface ReminderDao {

    fun add(event: UserEvent): Long

    fun findById(id: String): UserEvent?

    fun getAll(): List<UserEvent>

    fun removeById(id: String)

    fun clear()
}
