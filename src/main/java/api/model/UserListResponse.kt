/*
 * Describes a user's list of records as read from JSON, with its items as ListRecordResponse
 * entries and counts of visits and followers.
 */
package api.model

import com.google.gson.annotations.SerializedName
import model.ListRecordResponse


/**
 * The JSON key followedByActiveUser maps to followed. Only id, userId and name are declared
 * non-null; everything else may be absent.
 */
data class UserListResponse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("description")
    var description: String?,
    @SerializedName("privateList")
    var privateList: Boolean?,
    @SerializedName("visits")
    var visits: Int?,
    @SerializedName("creationDate")
    var creationDate: Long?,
    @SerializedName("items")
    var items: List<ListRecordResponse>?,
    @SerializedName("selectedCoverIdx")
    var selectedCoverIdx: Int?,
    @SerializedName("followers")
    var followers: Int?,
    @SerializedName("followedByActiveUser")
    var followed: Boolean?
)
