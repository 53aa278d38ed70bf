/*
 * Gson model of one page of followed user lists, with nullable paging counts and the items on that
 * page.
 */
package app.follow

import com.google.gson.annotations.SerializedName


data class FollowedUserListResponse(
    @field:SerializedName("numPages") var numPages: Int?,
    @field:SerializedName("itemsTotal") var itemsTotal: Int?,
    @field:SerializedName("itemsPerPage") var itemsPerPage: Int?,
    @field:SerializedName("page") var page: Int?,
    @field:SerializedName("items") var items: List<FollowedUserResponse>
)
