/*
 * Maps a book record's cover, size, language, ISBN and formats from JSON through Gson.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * fileSize stays a string; every field is read-only and nullable.
 */
data class RecordBookResponse (
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("coverImageUrl")
    val coverImageUrl: String? = null,
    @SerializedName("fileSize")
    val fileSize: String? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("isbn")
    val isbn: String? = null,
    @SerializedName("formats")
    val formats: List<String>? = null
)
