/*
 * Creates a RecordRssDetailViewModel, fetching both constructor dependencies by their declared
 * types from the Koin scope, and ignores call parameters.
 */
package app.di

import velvitro.reader_kotlin.ui.records.viewModel.RecordRssDetailViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object RecordRssDetailViewModelDefinition :
    Function2<KoinScope, ParamHolder, RecordRssDetailViewModel> by({ scope: KoinScope, _: ParamHolder ->
        RecordRssDetailViewModel(scope.get(), scope.get())
    })
