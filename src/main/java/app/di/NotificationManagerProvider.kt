/*
 * Koin definition that returns a NotificationManagerCompat built from the Android application's
 * base context.
 */
package app.di

import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationManagerProvider: Function2<Scope, ParametersHolder, NotificationManagerCompat> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NotificationManagerCompat {
        val context = scope.androidApplication()
        // NotificationManagerCompat.from takes the context directly, so no getSystemService cast
        // is involved.
        return NotificationManagerCompat.from(context.baseContext)
    }
}
