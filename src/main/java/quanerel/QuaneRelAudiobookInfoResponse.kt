package quanerel

import lc.c_2

/**
 * Every field is nullable with a null default, so a payload missing any key still decodes. Sizes
 * and durations stay Long to avoid Int overflow; runtime and the dates stay as raw strings with no
 * parsing here.
 */
data class QuaneRelAudiobookInfoResponse(
        @c_2("chapterized") val chapterized: Boolean? = null,
        @c_2("actual_size") val actualSize: Long? = null,
        @c_2("copyright") val copyright: String? = null,
        @c_2("cover_url") val coverUrl: String? = null,
        @c_2("sub_title") val subTitle: String? = null,
        @c_2("chapters") val chapters: List<QuaneRelChapterResponse>? = null,
        @c_2("abridgement") val abridgement: String? = null,
        @c_2("description") val description: String? = null,
        @c_2("runtime") val runtime: String? = null,
        @c_2("drm_free") val drmFree: Boolean? = null,
        @c_2("language") val language: String? = null,
        @c_2("title") val title: String? = null,
        @c_2("modified_date") val modifiedDate: String? = null,
        @c_2("street_date") val streetDate: String? = null,
        @c_2("grade_level") val gradeLevel: String? = null,
        @c_2("series") val series: List<String>? = null,
        @c_2("awards") val awards: List<Any>? = null,
        @c_2("sample_url") val sampleUrl: String? = null,
        @c_2("publisher") val publisher: String? = null,
        @c_2("metadata_sig") val metadataSig: String? = null,
        @c_2("id") val id: String? = null,
        @c_2("bisac_codes") val bisacCodes: List<String>? = null,
        @c_2("authors") val authors: List<String>? = null,
        @c_2("narrators") val narrators: List<String>? = null
)
