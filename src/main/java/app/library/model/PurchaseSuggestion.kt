/*
 * Describes one purchase suggestion: its id, nInf, title, author, creation and modification times,
 * OrderStatus and an optional LibraryRecord. Equality, hashing and toString are hand-written over
 * all eight properties.
 */
package app.library.model

class PurchaseSuggestion(
        var id: Int,
        var nInf: String,
        var title: String,
        var author: String,
        var creationDate: Long,
        var modificationDate: Long,
        var status: OrderStatus,
        val record: LibraryRecord?,
) {
    /**
     * Most properties are var and feed equals and hashCode, so changing one while the instance is
     * a HashSet element or HashMap key leaves it unfindable there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PurchaseSuggestion

        if (id != other.id) return false
        if (nInf != other.nInf) return false
        if (title != other.title) return false
        if (author != other.author) return false
        if (creationDate != other.creationDate) return false
        if (modificationDate != other.modificationDate) return false
        if (status != other.status) return false
        if (record != other.record) return false

        return true
    }

    /**
     * Starts from id itself, which is the same as an Int's hash, then mixes in each later field
     * with 31; a null record adds 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + nInf.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + modificationDate.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (record?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PurchaseSuggestion(id=$id, nInf=$nInf, title=$title, author=$author, creationDate=$creationDate, modificationDate=$modificationDate, status=$status, record=$record)"
    }

}
