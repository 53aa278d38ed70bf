package app.mediaplayer.strategy

import android.content.Context

import ez.a_2

class PlayerProvider(private val context: Context) : a_2 {
    private var player: PlayerController? = null

    fun preparePlayer(
        checkoutId:Int,
        isStreaming:Boolean,
        isQuanerel:Boolean,
        isAudioFile:Boolean,
        isPausedBeforeOpen:Boolean
    ): PlayerController{
        // Reuse is decided by checkoutId alone, so a different isStreaming or isAudioFile flag for
        // the same checkout still returns the existing player.
        val oldInitValues = player?.getInitValues()

        // Reuse the current player when it already serves this checkout
        if(player != null && oldInitValues?.checkoutId == checkoutId) return player!!

        // The outgoing player is only told not to play when ready; it is not released, so it keeps
        // its resources until something else frees it.
        player?.setPlayWhenReady(false)

        // Flag order decides the strategy: streaming wins over Quanerel, Quanerel over a local
        // audio file, and anything else falls back to a URL player.
        player = when{
            isStreaming -> {
                // The lazy delegate is read at once on the next line, so it only wraps the
                // container lookup, and a new strategy is fetched on every switch.
                val strategy: BaseMediaStrategy by lazy(rz.b_2.a.b()) {
                    get<BaseMediaStrategy> { kz.b_2.b(isPausedBeforeOpen) }
                }
                strategy
            }
            isQuanerel -> {
                val strategy: QuanerelStrategy by lazy(rz.b_2.a.b()) {
                    get<QuanerelStrategy>()
                }
                strategy
            }

            isAudioFile -> {
                val strategy: FreeFileStrategy by lazy(rz.b_2.a.b()) {
                    get<FreeFileStrategy>{ kz.b_2.b(isPausedBeforeOpen) }
                }
                strategy
            }

            else -> {
                val strategy: FreeUrlStrategy by lazy(rz.b_2.a.b()) {
                    get<FreeUrlStrategy>{ kz.b_2.b(isPausedBeforeOpen) }
                }
                strategy
            }
        }

        return player!!

    }

    fun getPlayer() = player
}
