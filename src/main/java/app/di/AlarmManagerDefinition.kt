package app.di

import android.app.AlarmManager
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 * The system alarm service, which the event reminders are set on.
 */
val AlarmManagerDefinition: Definition<AlarmManager> = {
    androidContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
}
