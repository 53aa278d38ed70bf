/*
 * Describes one loan record from JSON, with every property mutable and all but id nullable.
 * getTypeKey joins resourceType, the formats and cbFileType into a single string key.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class LoansRecordsResponse(
    @SerializedName("formats") var formats: List<String>?,
    @SerializedName("renewal") var renewal: Boolean?,
    @SerializedName("author") var author: String?,
    @SerializedName("downloadUrl") var downloadUrl: String?,
    @SerializedName("displayedOnHistory") var displayedOnHistory: Boolean?,
    @SerializedName("title") var title: String?,
    @SerializedName("recordId") var recordId: String?,
    @SerializedName("cover") var cover: String?,
    @SerializedName("renewed") var renewed: Boolean?,
    @SerializedName("returnable") var returnable: Boolean?,
    @SerializedName("renewable") var renewable: Boolean?,
    @SerializedName("startTime") var startTime: Long?,
    @SerializedName("id") var id: Int,
    @SerializedName("endTime") var endTime: Long?,
    @SerializedName("resourceType") var resourceType: String?,
    @SerializedName("specialFormat") var specialFormat: String?,
    @SerializedName("issueDate") var issueDate: String?,
    @SerializedName("originalImageUrl") var originalImageUrl: String?,
    @SerializedName("rssRhId") var rssRhId: String?,
    @SerializedName("cbFileType") var cbFileType: String?,
    @SerializedName("isLearningExperience") var isLearningExperience: Boolean?,
    @SerializedName("coverUrl") var coverUrl: String?,
    @SerializedName("learningExperienceId") var learningExperienceId: String?,
    @SerializedName("iconId") var iconId: String?
) {
    /**
     * Builds a key of the form "resourceType_" followed by "_format" for each non-empty format,
     * then "_cbFileType" when that is set.
     */
    fun getTypeKey(): String {
        // Folding from "" puts "_" before each non-empty format and skips empty ones, so ["epub",
        // "", "pdf"] gives "_epub_pdf"; a null list gives "".
        var result = formats?.fold("", { acc: String, s: String -> acc + (if (s.isEmpty()) "" else "_" + s)}) ?: ""
        val type = resourceType
        // Another "_" follows the type, so type "book" with "_epub" yields "book__epub", and with
        // no formats just "book_"; a null type keeps the leading underscore of the formats.
        if (type != null) result = type + "_" + result
        // A cbFileType of "cbz" turns "book__epub" into "book__epub_cbz"; null or empty adds
        // nothing.
        result += if (!cbFileType.isNullOrEmpty()) "_" + cbFileType else ""
        return result
    }
}
