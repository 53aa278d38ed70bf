/*
 * Publishes each emitted record as the navigation target, paired with true when playback is not
 * running, then clears the loading flag.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.quanerel.LoanRecord

class NavigationCollector(private val model: MediaPlayerViewModel) : FlowCollector<LoanRecord> {
    override suspend fun emit(value: LoanRecord) {
        model._navigationState.value = Pair(value, !model._state.value.isPlaying)
        model._state.update { it.copy(isLoading = false) }
    }
}
