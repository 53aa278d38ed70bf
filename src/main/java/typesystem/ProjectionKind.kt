/*
 * Projection variance whose toString gives in, out, or an empty string for INV.
 */
package typesystem

enum class ProjectionKind(private val presentation: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String = presentation
}
