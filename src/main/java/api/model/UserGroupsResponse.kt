package api.model

import lc.c_2

/**
 * The "is_member" key fills listMembers and "is_owner" fills listOwner.
 */
data class UserGroupsResponse (
    @c_2("is_member") var listMembers: List<UserGroupResponse>,
    @c_2("is_owner") var listOwner: List<UserGroupResponse>,
)
