package api.model

import lc.c_2

data class LoansRecordsResponse(
    @c_2("formats") var formats: List<String>?,
    @c_2("renewal") var renewal: Boolean?,
    @c_2("author") var author: String?,
    @c_2("downloadUrl") var downloadUrl: String?,
    @c_2("displayedOnHistory") var displayedOnHistory: Boolean?,
    @c_2("title") var title: String?,
    @c_2("recordId") var recordId: String?,
    @c_2("cover") var cover: String?,
    @c_2("renewed") var renewed: Boolean?,
    @c_2("returnable") var returnable: Boolean?,
    @c_2("renewable") var renewable: Boolean?,
    @c_2("startTime") var startTime: Long?,
    @c_2("id") var id: Int,
    @c_2("endTime") var endTime: Long?,
    @c_2("resourceType") var resourceType: String?,
    @c_2("specialFormat") var specialFormat: String?,
    @c_2("issueDate") var issueDate: String?,
    @c_2("originalImageUrl") var originalImageUrl: String?,
    @c_2("rssRhId") var rssRhId: String?,
    @c_2("cbFileType") var cbFileType: String?,
    @c_2("isLearningExperience") var isLearningExperience: Boolean?,
    @c_2("coverUrl") var coverUrl: String?,
    @c_2("learningExperienceId") var learningExperienceId: String?,
    @c_2("iconId") var iconId: String?
) {
    /**
     * Builds a key of the form "resourceType_" followed by "_format" for each non-empty format,
     * then "_cbFileType" when that is set.
     */
    fun getTypeKey(): String {
        // Empty format strings add nothing, and null formats give "". For example, ["epub", ""]
        // gives "_epub".
        var result = formats?.fold("", { acc: String, s: String -> acc + (if (s.isEmpty()) "" else "_" + s)}) ?: ""
        val type = resourceType
        // Because result already starts with "_", type "ebook" gives "ebook__epub". With no
        // formats it gives "ebook_".
        if (type != null) result = type + "_" + result
        // A cbFileType of "cbz" turns "ebook__epub" into "ebook__epub_cbz". A null or empty
        // cbFileType adds nothing.
        result += if (!cbFileType.isNullOrEmpty()) "_" + cbFileType else ""
        return result
    }
}
