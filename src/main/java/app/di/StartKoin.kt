package app.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module

/**
 * The modules started with the app while AppModules.kt (whose initKoin starts every module of the
 * app) is not yet in the build: only those whose definitions build now.
 */
val startModules: List<Module> = listOf()

/**
 * Call this once per process, from Application.onCreate: Koin throws if startKoin runs while it
 * is already started.
 */
fun initKoin(application: Application) {
    startKoin {
        androidLogger(Level.ERROR)
        androidContext(application)
        modules(startModules)
    }
}
