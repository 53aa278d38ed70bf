/*
 * Obtains RateViewModel via Koin for a ComponentActivity. The store, extras and scope are read at
 * call time rather than at construction, so one creator can be built early and invoked once the
 * activity is attached.
 */
package velvitro.reader_kotlin.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import velvitro.reader_kotlin.ui.rate.viewmodels.RateViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

/**
 * Opting in to KoinInternalApi is required because the Koin helpers called below are marked with
 * it.
 */
@OptIn(KoinInternalApi::class)
public class RateViewModelCreator(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<RateViewModel> {
    override fun invoke(): RateViewModel {
        val store = activity.viewModelStore
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            RateViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
