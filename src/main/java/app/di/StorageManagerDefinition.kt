package app.di

import io.audioengine.mobile.StorageManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 * The audiobook storage manager over the download event bus and the persistence engine.
 */
val StorageManagerDefinition: Definition<StorageManager> = {
    StorageManager(androidContext(), get(), get())
}
