/*
 * Gson model for one chapter entry, in which numeric keys missing from the JSON stay 0.
 */
package quanerel

import com.google.gson.annotations.SerializedName


data class QuaneRelChapterResponse(
        @SerializedName("duration") var duration: Long = 0,
        @SerializedName("chapter_number") var chapterNumber: Int = 0,
        @SerializedName("part_number") var partNumber: Int = 0
)
