/*
 * Binds one bookmark to JSON through Gson, each property under its SerializedName key.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Only id is mutable; other strings default to empty, not null, and chapter and cueTime default to
 * zero.
 */
data class BookmarkRequest (
    @SerializedName("id")
     var id: String? = null,
    @SerializedName("mediaId")
    val mediaId: String? = "",
    @SerializedName("userId")
    val userId: String? = "",
    @SerializedName("title")
     val title: String? = "",
    @SerializedName("chapter")
    val chapter: Long = 0L,
    @SerializedName("cueTime")
     val cueTime: Long = 0L,
    @SerializedName("image")
    val image: String? = ""
)
