package app.di

import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 * The notification manager of the application context.
 */
val NotificationManagerDefinition: Definition<NotificationManagerCompat> = {
    NotificationManagerCompat.from(androidContext())
}
