/*
 * Maps one ranking slot's score, position, user and display fields from JSON through Gson.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * All properties are read-only and null when their key is absent.
 */
data class RankingItemResponse (
    @SerializedName("score")
    val score: Int? = null,
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("user")
    val user: String? = null,
    @SerializedName("pictureUrl")
    val pictureUrl: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("content")
    val content: String? = null
)
