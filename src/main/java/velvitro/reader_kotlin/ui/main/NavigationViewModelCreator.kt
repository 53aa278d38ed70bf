/*
 * Hands out the NavigationViewModel kept in the activity's ViewModelStore. The class is internal,
 * so only this module can build it, and each call resolves through Koin using the activity's scope
 * and creation extras.
 */
package velvitro.reader_kotlin.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class NavigationViewModelCreator(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<NavigationViewModel> {
    override fun invoke(): NavigationViewModel {
        val store = activity.viewModelStore
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The parameters lambda is forwarded without being called, so Koin evaluates it only when
        // it has to construct a new instance.
        return resolveViewModel(
            NavigationViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
