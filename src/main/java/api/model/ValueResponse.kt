/*
 * Holds a named integer value with an optional icon id and display name, read from JSON.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class ValueResponse(
    @SerializedName("name")
    var name: String,
    @SerializedName("iconId")
    var iconId: String?,
    @SerializedName("value")
    var value: Int,
    @SerializedName("nameToShow")
    var nameToShow: String?
)
