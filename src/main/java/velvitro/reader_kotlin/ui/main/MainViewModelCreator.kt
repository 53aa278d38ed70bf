/*
 * Supplies MainViewModel from Koin as a no-argument function, so an instance can serve as a lazy
 * initializer. Each call looks up the activity's ViewModelStore, extras and Koin scope afresh.
 */
package velvitro.reader_kotlin.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
public class MainViewModelCreator(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<MainViewModel> {
    override fun invoke(): MainViewModel {
        val store = activity.viewModelStore
        // A null extrasProvider falls back to the activity's default extras. A provider that is
        // given is called again on every invoke.
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            MainViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
