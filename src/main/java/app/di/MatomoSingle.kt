/*
 * Supplies a Koin definition that configures a Matomo tracker from app resources and wraps it in
 * the analytics strategy.
 */
package app.di

import analytics3.MatomoStrategy
import es.velvitro.digcomp.R
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.matomo.sdk.Matomo
import org.matomo.sdk.TrackerBuilder

/**
 * The tracker URL comes from the string resource matomoURl and the site id from the integer
 * resource matomoID. TrackerBuilder.createDefault then builds the tracker against the Matomo
 * singleton for the base context.
 */
val matomoTracker: Scope.(ParametersHolder) -> MatomoStrategy = { androidApplication().getString(R.string.matomoURl).let{url -> androidApplication().resources.getInteger(R.integer.matomoID).let { siteId -> TrackerBuilder.createDefault(url,siteId).build(Matomo.getInstance(androidApplication().baseContext)).let { tracker -> MatomoStrategy(tracker)} } } }
