package app.di

import org.koin.android.ext.koin.androidContext
import velvitro.reader.base.view.AppDatabase
import org.koin.core.definition.Definition

/**
 * The one Room database of the app, opened through AppDatabase's own instance holder.
 */
val AppDatabaseDefinition: Definition<AppDatabase> = {
    AppDatabase.getInstance(androidContext())
}
