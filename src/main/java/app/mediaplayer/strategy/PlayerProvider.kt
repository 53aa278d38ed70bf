/*
 * Holds a single PlayerController and returns it from preparePlayer when its checkoutId matches
 * the request. Otherwise it resolves a new strategy from Koin according to the flags. getPlayer
 * returns the last one stored, or null before the first call.
 */
package app.mediaplayer.strategy

import android.content.Context

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

class PlayerProvider(private val context: Context) : KoinComponent {
    private var player: PlayerController? = null

    fun preparePlayer(
        checkoutId:Int,
        isStreaming:Boolean,
        isQuanerel:Boolean,
        isAudioFile:Boolean,
        isPausedBeforeOpen:Boolean
    ): PlayerController{
        // Null when there is no player or it has no init values; either way the check below fails
        // and a new strategy is built.
        val oldInitValues = player?.getInitValues()

        // Reuse the current player when it already serves this checkout
        if(player != null && oldInitValues?.checkoutId == checkoutId) return player!!

        // Keeps the outgoing controller from starting playback on its own before the reference is
        // replaced.
        player?.setPlayWhenReady(false)

        // Flag order decides the strategy: streaming wins over Quanerel, Quanerel over a local
        // audio file, and anything else falls back to a URL player.
        player = when{
            isStreaming -> {
                // The delegate is read on the next line, so Koin resolves the strategy at once,
                // with isPausedBeforeOpen as its parameter.
                val strategy: BaseMediaStrategy by lazy(KoinPlatformTools.defaultLazyMode()) {
                    get<BaseMediaStrategy> { parametersOf(isPausedBeforeOpen) }
                }
                strategy
            }
            isQuanerel -> {
                val strategy: QuanerelStrategy by lazy(KoinPlatformTools.defaultLazyMode()) {
                    // Unlike the other branches, this resolution passes no isPausedBeforeOpen
                    // parameter.
                    get<QuanerelStrategy>()
                }
                strategy
            }

            isAudioFile -> {
                val strategy: FreeFileStrategy by lazy(KoinPlatformTools.defaultLazyMode()) {
                    get<FreeFileStrategy>{ parametersOf(isPausedBeforeOpen) }
                }
                strategy
            }

            else -> {
                val strategy: FreeUrlStrategy by lazy(KoinPlatformTools.defaultLazyMode()) {
                    get<FreeUrlStrategy>{ parametersOf(isPausedBeforeOpen) }
                }
                strategy
            }
        }

        return player!!

    }

    fun getPlayer() = player
}
