/*
 * Declares CyraVelUser storage: single and bulk add, lookup by string id, listing, removal and
 * clearing.
 */
package app.holds2

import user.model.CyraVelUser

interface EventBus {

    fun add(user: CyraVelUser)

    fun addAll(users: List<CyraVelUser>)

    fun findById(id: String): CyraVelUser?

    fun getAll(): List<CyraVelUser>

    fun remove(user: CyraVelUser)

    fun clear()
}
