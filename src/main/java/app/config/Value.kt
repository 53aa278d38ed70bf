/*
 * Serializable pair of an optional integer value and an optional label.
 */
package app.config

import java.io.Serializable

data class Value(
    val value: Int?,
    val label: String?
) : Serializable
