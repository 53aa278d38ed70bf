/*
 * Serializable list of Value entries under an optional parentId; the list itself may also be null.
 */
package app.config

import java.io.Serializable

data class ValueMap(
    val parentId: Int?,
    val values: List<Value>?
) : Serializable
