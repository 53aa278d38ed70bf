/*
 * Koin definition that takes the Android application from the scope and returns its AudioManager
 * system service, ignoring any passed parameters.
 */
package app.di

import android.content.Context
import android.media.AudioManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AudioManagerProvider: Function2<Scope, ParametersHolder, AudioManager> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AudioManager {
        val context = scope.androidApplication()
        // The cast throws if the service lookup returns null.
        return context.baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
