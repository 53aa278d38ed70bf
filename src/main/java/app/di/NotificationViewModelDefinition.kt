/*
 * Builds NotificationViewModel from five scope-resolved dependencies plus a boolean flag read from
 * the application's resources.
 */
package app.di

import es.velvitro.digcomp.R
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel

internal object NotificationViewModelDefinition : Function2<Scope, ParametersHolder, NotificationViewModel> {
    /**
     * R.bool.isWide is read from the application base context's resources at construction time, so
     * its value follows the resource configuration active at that moment.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = NotificationViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.androidApplication().baseContext.resources.getBoolean(R.bool.isWide),
    )
}
