/*
 * Koin definition that constructs a SessionInterceptor from the base context of the scope's
 * Android application.
 */
package app.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.session.SessionInterceptor

object StorageHelperProvider: Function2<Scope, ParametersHolder, SessionInterceptor> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SessionInterceptor {
        // androidApplication throws if Koin was started without an Android context.
        val context = scope.androidApplication()
        return SessionInterceptor(context.baseContext)
    }
}
