/*
 * A user group parsed by Gson, holding owner and member identifiers, display attributes, Filter
 * entries and an autoUpdate flag; every property is declared non-null.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class UserGroupResponse (
    @SerializedName("groupId") var groupId: String,
    @SerializedName("ownerId") var ownerId: String,
    @SerializedName("name") var name: String,
    @SerializedName("color") var color: String,
    @SerializedName("memberIdentifiers") var memberIdentifiers: List<String>,
    @SerializedName("creationDate") var creationDate: Long,
    @SerializedName("filters") var filters: List<Filter>,
    @SerializedName("autoUpdate") var autoUpdate: Boolean,
)
