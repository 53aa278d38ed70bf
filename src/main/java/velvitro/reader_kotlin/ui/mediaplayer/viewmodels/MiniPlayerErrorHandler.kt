/*
 * Handles failures from a loan record flow: a paused-stream open error stops loading and flags the
 * media as still downloading, while every other error goes to the view model's generic error
 * display.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import errors.ErrorType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader.domain.bookshelf.OpenRecordError
import app.quanerel.LoanRecord
import app.quanerel.StreamState

class MiniPlayerErrorHandler(private val model: MediaPlayerViewModel) {
    suspend fun handle(collector: FlowCollector<LoanRecord>, cause: Throwable) {
        when {
            cause is OpenRecordError && cause.openRecordType is StreamState.Paused -> {
                model._state.update { it.copy(isLoading = false, errorType = ErrorType.MEDIA_DOWNLOADING) }
            }
            else -> {
                model.showError()
            }
        }
    }
}
