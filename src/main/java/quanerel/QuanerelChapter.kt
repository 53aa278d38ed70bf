package quanerel

import com.google.gson.annotations.SerializedName

/** One chapter (part) of an audiobook as the audiobook service sends it. */
data class QuanerelChapter(
    @SerializedName("chapter_number") val chapterNumber: Long,
    @SerializedName("duration") val duration: Double,
    @SerializedName("part_number") val partNumber: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("content_url") val contentUrl: String?
)
