/*
 * Returns the RecommendViewModel stored in the activity's ViewModelStore. It is resolved through
 * Koin, so its dependencies come from the activity's scope and from any qualifier and parameters
 * the caller passed in.
 */
package velvitro.reader_kotlin.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import velvitro.reader_kotlin.ui.recommend.viewmodels.RecommendViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
public class RecommendViewModelCreator(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<RecommendViewModel> {
    /**
     * Nothing is cached in this class, and every invoke repeats the lookup. The store, not the
     * creator, keeps the single instance alive until the activity is finally destroyed.
     */
    override fun invoke(): RecommendViewModel {
        val store = activity.viewModelStore
        val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            RecommendViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
