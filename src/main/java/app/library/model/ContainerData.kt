/*
 * Nullable container type plus an item count that defaults to zero.
 */
package app.library.model

data class ContainerData(
    val containerType: String? = null,
    val totalItems: Int = 0
)
