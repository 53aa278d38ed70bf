/*
 * Start hook for the learning-URL flow that shows the progress dialog at 0.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import kotlinx.coroutines.flow.FlowCollector

internal class OpenUrlLearningProgressCoroutine(private val model: BookshelfViewModel) {
    suspend operator fun invoke(collector: FlowCollector<String>) {
        model._showProgressDialog.value = Event(0)
    }
}
