/*
 * Resolves a fresh AnalyticsTracker lookup from Koin through the held ComponentCallbacks on every
 * invoke, using the stored qualifier and optional parameter supplier, so it can act as a lazy
 * initializer.
 */
package velvitro.reader_kotlin.ui.main

import android.content.ComponentCallbacks
import analytics3.AnalyticsTracker
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.android.get

class ComponentInjectorLazy(val callback: ComponentCallbacks, val qualifier: Qualifier?, val parameters: (() -> ParametersHolder)?) : () -> AnalyticsTracker {

	override fun invoke(): AnalyticsTracker =
		callback.get<AnalyticsTracker>(qualifier, parameters)
}
