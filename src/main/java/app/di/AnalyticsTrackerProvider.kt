/*
 * Koin definition that builds an AnalyticsTracker. It picks a tracking backend from a string
 * resource and pairs it with a DefaultHelper. Both collaborators are resolved from the same scope,
 * and passed parameters are ignored.
 */
package app.di

import analytics3.AnalyticsTracker
import analytics.DisabledTracker
import analytics3.MatomoStrategy
import analytics3.TrackingStrategy
import es.velvitro.digcomp.R
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tracking.DefaultHelper

object AnalyticsTrackerProvider: Function2<Scope, ParametersHolder, AnalyticsTracker> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AnalyticsTracker {
        val context = scope.androidApplication()
        // Only emptiness is checked, so any non-empty value, even a malformed one, selects
        // MatomoStrategy.
        val matomoUrl = context.getString(R.string.matomoURl)
        // Falls back to the disabled tracker when no Matomo URL is configured
        val backend: TrackingStrategy = if (matomoUrl.isNotEmpty()) scope.get<MatomoStrategy>() else scope.get<DisabledTracker>()
        val defaultUrlProvider = scope.get<DefaultHelper>()
        // The backend is the first constructor argument and the helper the second.
        return AnalyticsTracker(backend, defaultUrlProvider)
    }
}
