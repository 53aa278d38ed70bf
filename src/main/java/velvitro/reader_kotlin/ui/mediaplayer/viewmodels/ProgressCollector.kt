/*
 * Applies each last-used position to the model: it stores chapter and position, publishes the
 * progress, then hands the full play data to the media player, if one exists.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import app.quanerel.LastUsed
import app.mediaplayer.strategy.PlayerController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ProgressCollector(private val model: MediaPlayerViewModel) : FlowCollector<LastUsed> {
    override suspend fun emit(value: LastUsed) {
        "lastused: chapter after last used: ${value.chapter} ${value.position}"
        // Chapter and position are converted to Int and Long here, and setPlayData below reads
        // these fields, so they must be set first.
        model.currentChapter = value.chapter.toInt()
        model.progress = value.position.toLong()

        model._progressState.update { current ->
            current.copy(
                progress = model.progress,
            )
        }

        model.mediaPlayer?.setPlayData(
            PlayerController.PlayData(
                model.recordId,
                model.state.value.title,
                model.author,
                model.coverUrl,
                model.checkoutId,
                model.currentChapter,
                model.progress,
                model.isAudio
            )
        )
    }
}
