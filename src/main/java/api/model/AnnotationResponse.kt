/*
 * Holds one annotation record as read from JSON through Gson's SerializedName keys. The reading
 * position is nested as a Locator, which in turn holds a TextLocator.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * An annotation can be a bookmark or can carry notes, selected text and a color. The four ids have
 * no defaults; every other field defaults to false, zero, an empty string or null.
 */
data class AnnotationResponse(
    @SerializedName("id")
    var id: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("libraryId")
    var libraryId: String,
    @SerializedName("bookId")
    var bookId: String,
    @SerializedName("isBookmark")
    val isBookmark: Boolean = false,
    @SerializedName("createDate")
    val createDate: Long = 0,
    @SerializedName("notes")
    val notes: String? = "",
    @SerializedName("selectedText")
    val selectedText: String? = "",
    @SerializedName("idRef")
    val idRef: String? = "",
    @SerializedName("locationCfi")
    val locationCfi: String? = "",
    @SerializedName("color")
    val color: String? = "",
    @SerializedName("progress")
    val progress: Double = 0.0,
    @SerializedName("contextReadingPoint")
    val contextReadingPoint: String? = "",
    @SerializedName("locator")
    val locator: Locator? = null
) {

    /**
     * Pairs an href with an optional TextLocator. The property names differ from the JSON keys
     * href and text, so the annotations alone decide the mapping.
     */
    data class Locator(
        @SerializedName("href")
        val hrefLocator: String? = "",
        @SerializedName("text")
        val textLocator: TextLocator? = null
    )

    /**
     * Keeps the highlighted text together with the text just after and before it, read from the
     * JSON keys after, before and highlight.
     */
    data class TextLocator(
        @SerializedName("after")
        val afterLocator: String? = "",
        @SerializedName("before")
        val beforeLocator: String? = "",
        @SerializedName("highlight")
        val highlightLocator: String? = ""
    )

}
