/*
 * Holds a text value and its language, either of which may be null.
 */
package app.library.model

data class Title(
    val language: String?,
    val value: String?
)
