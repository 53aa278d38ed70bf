package app.follow

import lc.c_2

data class FollowedUserListResponse(
    @field:c_2("numPages") var numPages: Int?,
    @field:c_2("itemsTotal") var itemsTotal: Int?,
    @field:c_2("itemsPerPage") var itemsPerPage: Int?,
    @field:c_2("page") var page: Int?,
    @field:c_2("items") var items: List<FollowedUserResponse>
)
