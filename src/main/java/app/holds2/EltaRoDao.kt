/*
 * Declares BookRecord storage: single and bulk add, lookup by string id, listing, removal and
 * clearing.
 */
package app.holds2

import user.model.BookRecord

interface EltaRoDao {

    fun add(record: BookRecord)

    fun addAll(records: List<BookRecord>)

    fun findById(id: String): BookRecord?

    fun getAll(): List<BookRecord>

    fun remove(record: BookRecord)

    fun clear()
}
