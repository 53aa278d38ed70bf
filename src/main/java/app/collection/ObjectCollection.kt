/*
 * A Collection that has no elements: its size is 0, contains is false, and its iterator is empty.
 * The class is open, so subclasses can override these members.
 */
package app.collection

/**
 * A collection that holds no elements.
 */
open class ObjectCollection : Collection<Any?> {

    override val size: Int
        get() = 0

    override fun isEmpty(): Boolean = true

    override fun contains(element: Any?): Boolean = false

    /**
     * True only when the argument is empty, because an empty collection contains no elements.
     */
    override fun containsAll(elements: Collection<Any?>): Boolean = elements.isEmpty()

    override fun iterator(): Iterator<Any?> = emptyList<Any?>().iterator()
}
