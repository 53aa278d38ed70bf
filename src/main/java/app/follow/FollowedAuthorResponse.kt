/*
 * Gson model of a followed author. The JSON key patronId maps to the patronsId property.
 */
package app.follow

import com.google.gson.annotations.SerializedName


data class FollowedAuthorResponse(
    @field:SerializedName("patronId") var patronsId: String,
    @field:SerializedName("author") var author: String,
    @field:SerializedName("followDate") var followDate: Long
)
