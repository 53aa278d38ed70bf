package records

/** What an entry of a record list shows: a record, a user list or an author. */
enum class RecordType {
    RECORDS,
    LISTS,
    AUTHORS
}
