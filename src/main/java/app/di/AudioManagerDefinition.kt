package app.di

import android.content.Context
import android.media.AudioManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 * The system audio service.
 */
val AudioManagerDefinition: Definition<AudioManager> = {
    androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
