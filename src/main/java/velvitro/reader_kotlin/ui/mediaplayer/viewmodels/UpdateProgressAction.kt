/*
 * Zero-argument function object forwarding each call to the view model's progress update.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

class UpdateProgressAction(private val model: MediaPlayerViewModel) : () -> Unit {
    override fun invoke() {
        model.updateProgressPlayer()
    }
}
