/*
 * Builds UpdateAppViewModel from a Play Core AppUpdateManager plus two dependencies resolved from
 * the scope.
 */
package app.di

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.update.viewModels.UpdateAppViewModel

internal object UpdateAppViewModelDefinition :
    Function2<Scope, ParametersHolder, UpdateAppViewModel> {
    /**
     * AppUpdateManagerFactory.create runs on every invocation with the application's base context.
     * Each view model therefore gets its own manager instead of one from a scope binding.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        UpdateAppViewModel(
            AppUpdateManagerFactory.create(scope.androidApplication().baseContext),
            scope.get(),
            scope.get(),
        )
}
