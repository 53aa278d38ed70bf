/*
 * ArrayList of TypeProjection that also serves as TypeArguments, with named wrappers over its own
 * list methods.
 */
package typesystem

class TypeProjectionList(capacity: Int) : ArrayList<TypeProjection>(capacity), TypeArguments {
    fun containsProjection(element: TypeProjection): Boolean = super.contains(element)
    fun projectionCount(): Int = super.size
    fun indexOfProjection(element: TypeProjection): Int = super.indexOf(element)
    fun lastIndexOfProjection(element: TypeProjection): Int = super.lastIndexOf(element)
    /**
     * Removes only the first equal element and returns false when none matches.
     */
    fun removeProjection(element: TypeProjection): Boolean = super.remove(element)
}
