package bookclub

import com.google.gson.annotations.SerializedName

/**
 * One row of the book club carousel as patrons/{patronID}/experiences sends it: a title in each
 * language (language code -> text) and the learning experiences the row holds.
 */
data class BookClubItem(
    @SerializedName("title") val title: Map<String, String>?,
    @SerializedName("items") val items: List<Experience>
) {
    data class Experience(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("coverUrl") val coverUrl: String?
    )
}
