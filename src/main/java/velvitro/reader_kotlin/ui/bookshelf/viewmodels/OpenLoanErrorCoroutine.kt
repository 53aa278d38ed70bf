/*
 * Reacts to a failure while opening a loan by posting events on the model for the UI to observe.
 * An OpenRecordError is resolved by the stream state it carries. That state selects an error
 * message, a mobile-data streaming question or a fallback open of the record. Any other error
 * selects its message from connectivity.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import app.quanerel.StreamState as OpenRecordErrorType
import kotlinx.coroutines.flow.FlowCollector
import loan.LoanUi
import es.velvitro.digcomp.R
import velvitro.reader.domain.bookshelf.OpenRecordError

internal class OpenLoanErrorCoroutine(private val model: BookshelfViewModel, private val loanUi: LoanUi) {
    suspend operator fun invoke(collector: FlowCollector<LoanRecord>, error: Throwable) {
        // The dialog is hidden before branching, so every outcome below starts with the progress
        // dialog dismissed, including the ones that open the record.
        model._hideProgressDialog.value = Event(true)
        if (error is OpenRecordError) {
            when (val openRecordType = error.openRecordType) {
                OpenRecordErrorType.Loading, OpenRecordErrorType.Playing, OpenRecordErrorType.Buffering, OpenRecordErrorType.Empty,
                OpenRecordErrorType.Error -> model._showErrorDialog.value =
                    Event(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)

                OpenRecordErrorType.Stopped -> model._showErrorDialog.value =
                    Event(R.string.ERROR_NO_INTERNET_NO_STREAMING)

                OpenRecordErrorType.Idle -> {
                    // With local files present the loan opens without the data check. Otherwise
                    // the loan is posted with the streaming question so the UI can act on the
                    // user's answer.
                    if (model.getPlayerIsRunning.hasLocalFiles()) {
                        model.openLoanWithoutDataChecking(loanUi)
                    } else {
                        model._showQuestionDataMobileStreaming.value = Event(loanUi)
                    }
                }

                OpenRecordErrorType.Paused -> model._showErrorDialog.value =
                    Event(R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS)

                is OpenRecordErrorType.NotStreams -> {
                    val configuration = model.getConfiguration.getConfig()
                    // Comparing with true treats a null configuration like showOLEwarning being
                    // false, so the record is opened directly with true as the second argument;
                    // the StreamIsBlank branch below behaves the same way.
                    if (configuration?.showOLEwarning == true) {
                        model.openURLLearning(openRecordType.loanRecord)
                    } else {
                        model.actionOpenRecord(openRecordType.loanRecord, true)
                    }
                }

                is OpenRecordErrorType.StreamIsBlank -> {
                    val configuration = model.getConfiguration.getConfig()
                    if (configuration?.showOLEwarning == true) {
                        model.openURLLearning(openRecordType.loanRecord)
                    } else {
                        model.actionOpenRecord(openRecordType.loanRecord, true)
                    }
                }
            }
        } else {
            // Errors of any other type choose by connectivity: with a connection the generic
            // open-resource message, without one the no-internet streaming message.
            if (model.isConnectionAvailable()) {
                model._showErrorDialog.value =
                    Event(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
            } else {
                model._showErrorDialog.value =
                    Event(R.string.ERROR_NO_INTERNET_NO_STREAMING)
            }
        }
    }
}
