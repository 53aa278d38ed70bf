package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

class GradientErrorHandler {
    /**
     * Gradient errors leave the current drawable and color unchanged.
     */
    suspend fun handle(e: Throwable) {
        // Errors are ignored.
    }
}
