/*
 * Koin definition that builds a KeyManager from the base context of the Android application held
 * by the scope.
 */
package app.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.security.KeyManager

object ExtensionContextProvider: Function2<Scope, ParametersHolder, KeyManager> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): KeyManager {
        // androidApplication throws if Koin was started without an Android context.
        val context = scope.androidApplication()
        return KeyManager(context.baseContext)
    }
}
