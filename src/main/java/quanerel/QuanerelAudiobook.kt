package quanerel

import com.google.gson.annotations.SerializedName

/** An audiobook as the audiobook service describes it. */
data class QuanerelAudiobook(
    @SerializedName("title") val title: String?,
    @SerializedName("runtime") val runtime: Long,
    @SerializedName("cover_url") val coverUrl: String?,
    @SerializedName("chapters") val chapters: List<QuanerelChapter>?
)
