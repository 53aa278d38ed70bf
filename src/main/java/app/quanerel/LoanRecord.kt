/*
 * Holds one loan's catalog data along with its mutable playback, download and sync state, and
 * sorts the loan into kinds by substring tests on its format string. The broader checks build on
 * the narrower ones: isEbook, isStreamable and isSupportedFormat combine them. availableTime and
 * downloadUrlForFormat then use those results to pick a branch. Because format is a var, every
 * derived property uses the format's value at the moment it is read.
 */
package app.quanerel

data class LoanRecord(val recordId: String, val title: String, val author: String, val cover: String, val downloadUrl: String, val startTime: Long = 0, val endTime: Long = 0, val renewable: Boolean, val renewed: Boolean, val returnable: Boolean, var format: String, val specialFormat: String, val checkoutId: Int, var dateLastUsed: Long? = null, var progress: Int? = 0, var totalChapters: Int? = 0, var userCurrentChapter: Int? = 0, val issueDate: String, val originalImageUrl: String, val rssRhId: String, val isLearningExperience: Boolean, val learningExperienceId: String, val iconId: String) {
    var listeningProgress: LastUsed? = null
    var downloaded = false
    var streamStatus: DownloadOutcome = DownloadOutcome.LoanState
    var synced = false
    var downloadState: RecordDataOpen? = null
    var mediaSetting: MediaSetting? = null
    var playTime: RecordBookInfo? = null
    var chapters: List<RecordMediaInfo>? = null
    var playlist: QuaneRelInfo? = null
    /** Run when the loan's audiobook download completes. */
    var resultHandler: (() -> Unit)? = null

    /** A loan with no end time, or one not reached yet, can still be opened. */
    val isAvailable: Boolean
        get() = endTime <= 0L || endTime > System.currentTimeMillis()

    // Ebooks fall back to the plain size when no positive response size is known
    val availableTime: Long
        get() {
            var totalTime: Long = 0
            // FREE is tested first, so a free audio loan takes its total from the response size
            // and not from the playlist or chapters.
            if (isFree) {
                totalTime = playTime?.responseSize ?: 0

            } else if (isEbook) {
                // If responseSize is 0 and size is 300, the result is 300. A null responseSize
                // also falls back to size, and if both are null the result is 0.
                totalTime = if ((playTime?.responseSize ?: 0L) > 0L) playTime?.responseSize ?: 0 else playTime?.size?.toLong()
                        ?: 0

            } else if (isStreamable) {
                if (isQuanerel) {
                    // The total is 0 when the playlist or its audioBook is missing.
                    totalTime = playlist?.audioBook?.duration ?: 0

                } else {
                    // Non-Quanerel streams sum chapter sizes; with no chapters loaded the total
                    // stays 0.
                    chapters?.forEach { chapter: RecordMediaInfo ->
                        totalTime += chapter.size
                    }
                }

            }
            return totalTime
        }

    /**
     * An ACSM format counts only when it carries no OCS or ENCRYPTED marker.
     */
    fun isAcsm(): Boolean = format.contains("ACSM") && !isEncrypted

    // Audio extensions only count when the format is short or marked as free
    val isAudio: Boolean
        get() = if (isQuanerel) true else format.contains("AUDIO") || !(format.length > 5 && !format.contains("FREE")) && (format.contains("MP3") || format.contains("OGG") || format.contains("OGA"))

    val isComicBook: Boolean
        get() = format.contains("CB")

    val isSupportedFormat: Boolean
        get() = isEbook || isStreamable || isScorm

    /**
     * Comic book, EPUB, PDF and HTML formats all count as ebooks, so they take the ebook branch in
     * availableTime.
     */
    val isEbook: Boolean
        get() = format.contains("EBOOK") || isEpub || isPdf || isComicBook || isHtml

    val isEpub: Boolean
        get() = format.contains("EPUB")

    val isLearningExperienceFormat: Boolean
        get() = format.contains("LE_")

    val isQuanerel: Boolean
        get() = format.contains("QUANEREL")

    val isFree: Boolean
        get() = format.contains("FREE")

    val isHtml: Boolean
        get() = format.contains("HTML")

    val isImage: Boolean
        get() = format.contains("IMAGE") || format.contains("JPG")

    /**
     * Any QUANEREL format is streamable, because isAudio returns true for it.
     */
    val isStreamable: Boolean
        get() = isAudio || isVideo

    val isEncrypted: Boolean
        get() = format.contains("OCS") || format.contains("ENCRYPTED")

    val isPdf: Boolean
        get() = format.contains("PDF")

    val isScorm: Boolean
        get() = format.contains("SCORM")

    val isVideo: Boolean
        get() = format.contains("VIDEO") || format.contains("MP4") || format.contains("OGV") || format.contains("M4V")

    val downloadUrlForFormat: String
        get() {

            // The encryption check runs first, so a format containing both OCS and CB gets
            // format=OCS. Each branch adds its parameter with "&".
            return if (isEncrypted) {
                "$downloadUrl&format=OCS"

            } else if (isComicBook) {
                "$downloadUrl&format=CB_DOWNLOAD"

            } else {
                downloadUrl
            }
        }

    val storageKey: String
        get() {

            // The key uses rssRhId first, then issueDate, then the FREE suffix. For example,
            // recordId "42" with an empty rssRhId and issueDate "7" gives "42_7", so the same
            // record with different issues gets separate keys.
            return if (rssRhId.isNotEmpty()) {
                recordId + "_" + rssRhId

            }
            else if (issueDate.isNotEmpty()) {
                recordId + "_" + issueDate

            }
            else if (isFree) {
                "${recordId}_FREE"

            }
            else recordId
        }
}
