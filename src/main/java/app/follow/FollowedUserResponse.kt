package app.follow

import api.model.UserListResponse
import lc.c_2

data class FollowedUserResponse(
    @field:c_2("list") var userList: UserListResponse,
    @field:c_2("followDate") var followDate: Long
)
