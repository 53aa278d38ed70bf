package api.model

import lc.c_2

/**
 * Only id, userId and name are non-nullable. The followed property carries the key
 * "followedByActiveUser", so its property name differs from its key.
 */
data class UserListResponse(
    @c_2("id")
    var id: Int,
    @c_2("userId")
    var userId: String,
    @c_2("name")
    var name: String,
    @c_2("description")
    var description: String?,
    @c_2("privateList")
    var privateList: Boolean?,
    @c_2("visits")
    var visits: Int?,
    @c_2("creationDate")
    var creationDate: Long?,
    @c_2("items")
    var items: List<UserListItem>?,
    @c_2("selectedCoverIdx")
    var selectedCoverIdx: Int?,
    @c_2("followers")
    var followers: Int?,
    @c_2("followedByActiveUser")
    var followed: Boolean?
)
