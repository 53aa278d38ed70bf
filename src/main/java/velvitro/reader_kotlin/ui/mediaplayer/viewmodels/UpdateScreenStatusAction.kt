/*
 * Zero-argument function object forwarding each call to the view model's screen status update.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

class UpdateScreenStatusAction(private val model: MediaPlayerViewModel) : () -> Unit {
    override fun invoke() {
        model.updateScreenStatus()
    }
}
