/*
 * Context keyed by a class descriptor, whose presenter is that descriptor's defaultType. Equality
 * and hashing use only the descriptor, so two contexts with different parents compare equal.
 */
package app.presenter

import descriptors.ClassDescriptor
import types.SimplePresenter

open class ClassBasedContext(final override val classDescriptor: ClassDescriptor,
                        parent: ClassBasedContext?) : PresenterProvider, ClassDescriptorProvider {

    /**
     * When no parent is given, the context becomes its own parent, so this field is never null.
     */
    private val parent: ClassBasedContext = parent ?: this
    private val descriptor = classDescriptor

    override val presenter: SimplePresenter
        get() = classDescriptor.defaultType

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassBasedContext)?.classDescriptor
    }

    override fun toString() = "Class{$presenter}"
}
