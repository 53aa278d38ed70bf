/*
 * Builds PreferencesManager from the application's base context and the KeyManager resolved from
 * the scope, such as the one KeyManagerDefinition produces.
 */
package app.di

import app.preferences.PreferencesManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.security.KeyManager

internal object PreferencesManagerSingleton : Function2<Scope, ParametersHolder, PreferencesManager> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): PreferencesManager {
            // Koin throws here if it was started without an Android context.
            val context = scope.androidApplication()
            return PreferencesManager(context.baseContext, scope.get<KeyManager>(KeyManager::class, null, null))        }
    }
