/*
 * Supplies NetworkUtils built from the Application that Koin was started with.
 */
package app.di

import app.network4.NetworkUtils
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NetworkUtilsProvider: Function2<Scope, ParametersHolder, NetworkUtils> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NetworkUtils {
        val context = scope.androidApplication()
        // Passes the application's base context, not the Application object itself.
        return NetworkUtils(context.baseContext)
    }
}
