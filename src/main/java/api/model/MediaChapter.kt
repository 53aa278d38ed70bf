/*
 * Describes one chapter of a media item, tied to a mediaId and userId, with a cue time, title and
 * image read from JSON.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Only active lacks a SerializedName key, so Gson matches it by its Kotlin name. Every parameter
 * has a default.
 */
class MediaChapter(
        @SerializedName("chapter")
        var chapter: Int = 0,
        @SerializedName("cueTime")
        var cueTime: Long = 0,
        var active: Boolean = false,
        @SerializedName("id")
        var id: String = "",
        @SerializedName("mediaId")
        var mediaId: String = "",
        @SerializedName("userId")
        var userId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("image")
        var image: String = ""
)
