/*
 * Registers Koin bindings for the playback layer, taking the AudioEngineConfig from the caller's
 * parameters when each binding is resolved.
 */
package io.audioengine.mobile

import android.content.Context
import android.media.AudioManager
import android.os.PowerManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playbackModule = module {
    factory {
        androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    factory {
        androidContext().getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    // Each bus is a factory, so every resolution returns a new instance rather than a shared one.
    factory {
        PlayerEventBus()
    }

    factory {
        RequestBus()
    }

    factory {
        PlayerStateBus()
    }

    // Because this is a single, the config passed on the first resolution builds the one shared
    // player, and parameters passed on later resolutions are not used.
    single { parms ->
        val config : AudioEngineConfig = parms.get()
        QuanerelMediaPlayer(
            config,
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory { parms ->
        val config : AudioEngineConfig = parms.get()
        PlaybackRequestManager(
            config
        )
    }

    single { parms ->
        val config : AudioEngineConfig = parms.get()
        PlaybackEngine(config)
    }
}
