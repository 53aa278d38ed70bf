/*
 * Describes one required resource of a level, with progress, type list, format, cover and order.
 */
package app.career

import java.io.Serializable

/**
 * Implements Serializable, and resourceTypes is declared as the serializable ArrayList.
 */
data class ResourcesObligatory(
    val progress: Int,
    val recordId: String,
    val title: String,
    val resourceTypes: ArrayList<String>,
    val specialFormat: String,
    val coverUrl: String,
    val order: Int
): Serializable
