package types

/**
 * Type checking terms shared by the type system queries.
 */
object TypeChecking {
    /**
     * A mapping of a type's parameters to arguments; declares no members, like the type markers.
     */
    interface TypeMapping
}
