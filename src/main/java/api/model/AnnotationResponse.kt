package api.model

import lc.c_2

/**
 * Several text fields default to an empty string but stay nullable, so callers must handle both
 * null and empty values.
 */
data class AnnotationResponse(
    @c_2("id")
    var id: String,
    @c_2("userId")
    var userId: String,
    @c_2("libraryId")
    var libraryId: String,
    @c_2("bookId")
    var bookId: String,
    @c_2("isBookmark")
    val isBookmark: Boolean = false,
    @c_2("createDate")
    val createDate: Long = 0,
    @c_2("notes")
    val notes: String? = "",
    @c_2("selectedText")
    val selectedText: String? = "",
    @c_2("idRef")
    val idRef: String? = "",
    @c_2("locationCfi")
    val locationCfi: String? = "",
    @c_2("color")
    val color: String? = "",
    @c_2("progress")
    val progress: Double = 0.0,
    @c_2("contextReadingPoint")
    val contextReadingPoint: String? = "",
    @c_2("locator")
    val locator: Locator? = null
) {

    /**
     * These property names differ from their annotated keys "href" and "text".
     */
    data class Locator(
        @c_2("href")
        val hrefLocator: String? = "",
        @c_2("text")
        val textLocator: TextLocator? = null
    )

    /**
     * These property names differ from their annotated keys "after", "before" and "highlight".
     */
    data class TextLocator(
        @c_2("after")
        val afterLocator: String? = "",
        @c_2("before")
        val beforeLocator: String? = "",
        @c_2("highlight")
        val highlightLocator: String? = ""
    )

}
