/*
 * Resolves the activity-scoped DrawerViewModel through Koin. On each call it gathers the
 * activity's ViewModelStore, creation extras and Koin scope and hands them to resolveViewModel,
 * which returns the instance already in the store or builds a new one.
 */
package velvitro.reader_kotlin.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
public class DrawerViewModelCreator(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<DrawerViewModel> {
    override fun invoke(): DrawerViewModel {
        // Reading viewModelStore throws if the activity is not yet attached to its Application, so
        // invoke must not run before that point.
        val store = activity.viewModelStore
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            DrawerViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
