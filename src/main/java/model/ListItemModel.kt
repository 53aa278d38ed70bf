package model

/**
 * One record on a patron's reading list: the entry's own id, the list it belongs to and the
 * catalogue record it points at.
 */
data class ListItemModel(
    val id: Int,
    val listId: Int,
    val recordId: String
)
