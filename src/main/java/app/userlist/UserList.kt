/*
 * Holds a user list's metadata and items. items and owner are mutable, so they can be set after
 * construction.
 */
package app.userlist

data class UserList(
    val id: Int,
    val userId: String,
    val name: String,
    val description: String?,
    val privateList: Boolean,
    val visits: Int,
    val followers: Int?,
    val creationDate: Long?,
    var items: List<UserListItem>?,
    var owner: Boolean,
    val selectedCoverIdx: Int,
    val followed: Boolean
)
