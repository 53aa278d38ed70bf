/*
 * Each invoke resolves an AnalyticsTracker from Koin through the held ComponentCallbacks, using
 * the stored qualifier and parameter supplier, so the object can serve as a deferred provider.
 */
package velvitro.reader_kotlin.ui.main

import android.content.ComponentCallbacks
import analytics3.AnalyticsTracker
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.android.get

class ComponentInjector(val callback: ComponentCallbacks, val qualifier: Qualifier?, val parameters: (() -> ParametersHolder)?) : () -> AnalyticsTracker {

	override fun invoke(): AnalyticsTracker =
		callback.get<AnalyticsTracker>(qualifier, parameters)
}
