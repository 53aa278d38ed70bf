/*
 * Koin factory for ApiClientProvider, whose only argument is the app's custom_dns_okhttp boolean
 * resource.
 */
package app.di

import es.velvitro.digcomp.R
import app.network4.ApiClientProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiClientProviderDefinition: Function2<Scope, ParametersHolder, ApiClientProvider> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApiClientProvider {
        // androidApplication() needs the application registered with Koin at start-up, or
        // resolution fails here.
        val context = scope.androidApplication()
        return ApiClientProvider(context.resources.getBoolean(R.bool.custom_dns_okhttp))
    }
}
