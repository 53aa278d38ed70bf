/*
 * Builds a SearchWordViewModel whose only dependency is the UiDispatcher resolved from the Koin
 * scope. Call parameters are not read, so every instance is configured the same way.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel

internal object SearchWordViewModelFactory : (KoinScope, ParamHolder) -> SearchWordViewModel {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): SearchWordViewModel = SearchWordViewModel(
        uiDispatcher = scope.get(UiDispatcher::class),
    )
}
