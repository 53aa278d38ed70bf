package app.di

import analytics3.AnalyticsTracker
import analytics3.FirebaseStrategy
import crashlytics.CrashlyticsTracker
import app.preferences.isTablet
import util.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FirebaseAnalytics is obtained from the application base context, and the device name and tablet
 * flag are computed once here. They are then passed, in that order, to the FirebaseStrategy of the
 * AnalyticsTracker, which also reports to Crashlytics.
 */
val analyticsTracker: Scope.(ParametersHolder) -> AnalyticsTracker = { androidApplication().baseContext.let{context -> context.let{baseContext -> FirebaseAnalytics.getInstance(baseContext)} }.let { firebaseAnalytics -> AppUtils.getDeviceName().let { deviceName -> androidApplication().baseContext.let { baseContext -> baseContext.isTablet().let { tablet -> AnalyticsTracker(FirebaseStrategy(firebaseAnalytics,deviceName,tablet), CrashlyticsTracker())} } } } }
