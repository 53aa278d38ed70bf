/*
 * Gson model that pairs a followed user list, read from the key list, with its followDate.
 */
package app.follow

import api.model.UserListResponse
import com.google.gson.annotations.SerializedName

data class FollowedUserResponse(
    @field:SerializedName("list") var userList: UserListResponse,
    @field:SerializedName("followDate") var followDate: Long
)
