/*
 * Splits a user's groups by JSON key into those joined and those owned.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class UserGroupsResponse (
    @SerializedName("is_member") var listMembers: List<UserGroupResponse>,
    @SerializedName("is_owner") var listOwner: List<UserGroupResponse>,
)
