/*
 * Holds one entry of a user list, linked to that list by listId.
 */
package app.userlist

data class UserListItem(
    val id: Int,
    val listId: Int,
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val creationDate: Long?,
    val resourceTypes: List<String>?,
    val specialFormat: String
)
