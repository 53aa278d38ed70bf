package io.audioengine.mobile

/**
 * An event representing a change in the [DownloadEngine].
 *
 * Use [isError] to determine if this is an error event.
 * Use [code] to classify the event type.
 * Use [message] to get information describing the event.
 * Use [content], [chapter], [chapterPercentage], and [contentPercentage] to focus on
 * a specific subject in the download list.
 */
data class DownloadEvent(
        override var id: String? = null,
        override val isError: Boolean = false,
        override var code: Int? = null,
        override val message: String? = null,
        val content: Content? = null,
        val chapter: Chapter? = null,
        val chapterPercentage: Int = 0,
        val contentPercentage: Int = 0
) : AudioEngineEvent() {

    /**
     * Codes are grouped by range: 400xx for download outcomes, 402xx for moves, 410xx for errors,
     * 42000 for progress.
     */
    companion object {
        const val DOWNLOAD_STARTED = 40000
        const val CONTENT_DOWNLOAD_COMPLETED = 40001
        const val CHAPTER_DOWNLOAD_COMPLETED = 40002
        const val DOWNLOAD_PAUSED = 40003
        const val DOWNLOAD_CANCELLED = 40004
        const val DELETE_COMPLETE = 40005
        const val DELETE_ALL_CONTENT_COMPLETE = 40006

        const val UNKNOWN_DOWNLOAD_ERROR = 41000
        const val UNKNOWN_DOWNLOAD_ACTION = 41002
        const val CHAPTER_ALREADY_DOWNLOADED = 41003
        const val CHAPTER_ALREADY_DOWNLOADING = 41004
        const val NOT_ENOUGH_SPACE_ERROR = 41005
        const val IO_ERROR = 41006
        const val ERROR_DOWNLOADING_FILE = 41021
        const val CONTENT_MOVE_STARTED = 40200
        const val CONTENT_MOVE_PROGRESS = 40201
        const val CHAPTER_MOVE_COMPLETE = 40202
        const val CONTENT_MOVE_COMPLETE = 40203
        const val CONTENT_MOVE_ERROR = 40204

        /**
         * Progress updates carry chapterPercentage and contentPercentage; DownloadEngine filters
         * on this code to build its progress streams.
         */
        const val DOWNLOAD_PROGRESS_UPDATE = 42000
    }
}
