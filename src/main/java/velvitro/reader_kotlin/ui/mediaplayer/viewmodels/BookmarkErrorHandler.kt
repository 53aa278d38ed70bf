package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

class BookmarkErrorHandler {
    /**
     * Bookmark errors leave the bookmark and progress state unchanged.
     */
    suspend fun handle(e: Throwable) {
        // Errors are ignored.
    }
}
