package app.di

import app.preferences.PreferencesManager
import app.security.KeyManager
import yy.a

internal object ContextServiceSingleton : Function2<nz.a_2, kz.a_2, PreferencesManager> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): PreferencesManager {
            // The PreferencesManager receives the base context of this value, not the value
            // itself.
            val context = scope.a()
            return PreferencesManager(context.baseContext, scope.f<KeyManager>(KeyManager::class, null, null))        }
    }
