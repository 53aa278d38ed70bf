/*
 * Koin definition that takes the Android application from the scope and returns its AlarmManager
 * system service, ignoring any passed parameters.
 */
package app.di

import android.app.AlarmManager
import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AlarmManagerProvider: Function2<Scope, ParametersHolder, AlarmManager> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AlarmManager {
        val context = scope.androidApplication()
        // The cast throws if the service lookup returns null.
        return context.baseContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }
}
