package app.di

import analytics2.AnalyticsTracker
import app.preferences.isTablet
import util.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FirebaseAnalytics is obtained from the application base context, and the device name and tablet
 * flag are computed once here. They are then passed to AnalyticsTracker in that order.
 */
val analyticsTracker: Scope.(ParametersHolder) -> AnalyticsTracker = { androidApplication().baseContext.let{context -> context.let{baseContext -> FirebaseAnalytics.getInstance(baseContext)} }.let { firebaseAnalytics -> AppUtils.getDeviceName().let { deviceName -> androidApplication().baseContext.let { baseContext -> isTablet(baseContext).let { tablet -> AnalyticsTracker(firebaseAnalytics,deviceName,tablet)} } } } }
