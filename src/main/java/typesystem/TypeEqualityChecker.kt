package typesystem

/**
 * Single equality query on simple types, which TypeSystemContext inherits.
 */
interface TypeEqualityChecker {
    fun areEqualTypes(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean
}
