package model

/**
 * One record on a patron's reading list: the entry's own id, the list it belongs to, the
 * catalogue record it points at and how the list shows it (title, cover, formats).
 */
data class ListItemModel(
    val id: Int,
    val listId: Int,
    val recordId: String,
    val title: String = "",
    val coverUrl: String? = null,
    val creationDate: Long? = null,
    val resourceTypes: List<String>? = null,
    val specialFormat: String? = null
)
