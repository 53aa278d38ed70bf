package app.di

import app.coroutines.UiDispatcher
import app.koin.KoinScope
import app.koin.ParamHolder
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel

/**
 * Builds a SearchWordViewModel whose only dependency is the UI dispatcher from the scope. Call
 * parameters are not read.
 */
internal object SearchWordViewModelFactory : (KoinScope, ParamHolder) -> SearchWordViewModel {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): SearchWordViewModel = SearchWordViewModel(
        uiDispatcher = scope.get(UiDispatcher::class),
    )
}
