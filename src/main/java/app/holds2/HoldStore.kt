package app.holds2

import user.model.BookRecord

/**
 * The patron's holds as the record screens look them up (EltaRoDao): the rows of the Holds table,
 * through its Room DAO, filled by each loaded page of holds (HoldsObserver).
 */
class HoldStore(private val holds: HoldDao) : EltaRoDao {

    override fun add(record: BookRecord) = holds.insertAll(listOf(record))

    override fun addAll(records: List<BookRecord>) = holds.insertAll(records)

    override fun findById(id: String): BookRecord? = holds.findByRecordId(id)

    override fun getAll(): List<BookRecord> = holds.getAll()

    override fun remove(record: BookRecord) = holds.delete(record)

    override fun clear() = holds.deleteAll()
}
