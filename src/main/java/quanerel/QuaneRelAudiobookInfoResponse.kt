/*
 * Gson maps an audiobook metadata JSON object onto this class, matching each property to the
 * snake_case key in its SerializedName annotation. Every property is nullable and defaults to
 * null, so a missing key leaves null instead of failing, and callers must null-check each field.
 * Dates and runtime stay raw strings and are not parsed here. Chapters nest
 * QuaneRelChapterResponse objects, while awards stays untyped.
 */
package quanerel

import com.google.gson.annotations.SerializedName


/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can use to build instances.
 */
data class QuaneRelAudiobookInfoResponse(
        @SerializedName("chapterized") val chapterized: Boolean? = null,
        @SerializedName("actual_size") val actualSize: Long? = null,
        @SerializedName("copyright") val copyright: String? = null,
        @SerializedName("cover_url") val coverUrl: String? = null,
        @SerializedName("sub_title") val subTitle: String? = null,
        @SerializedName("chapters") val chapters: List<QuaneRelChapterResponse>? = null,
        @SerializedName("abridgement") val abridgement: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("runtime") val runtime: String? = null,
        @SerializedName("drm_free") val drmFree: Boolean? = null,
        @SerializedName("language") val language: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("modified_date") val modifiedDate: String? = null,
        @SerializedName("street_date") val streetDate: String? = null,
        @SerializedName("grade_level") val gradeLevel: String? = null,
        @SerializedName("series") val series: List<String>? = null,
        @SerializedName("awards") val awards: List<Any>? = null,
        @SerializedName("sample_url") val sampleUrl: String? = null,
        @SerializedName("publisher") val publisher: String? = null,
        @SerializedName("metadata_sig") val metadataSig: String? = null,
        @SerializedName("id") val id: String? = null,
        @SerializedName("bisac_codes") val bisacCodes: List<String>? = null,
        @SerializedName("authors") val authors: List<String>? = null,
        @SerializedName("narrators") val narrators: List<String>? = null
)
