package app.di

import velvitro.reader_kotlin.ui.lists.viewmodels.SelectCoverViewModel
import parameter.ParamHolder
import scope.KoinScope

/**
 * Builds SelectCoverViewModel from one scope-resolved dependency; no runtime parameters are read
 * from ParamHolder.
 */
internal object SelectCoverViewModelDefinition :
    Function2<KoinScope, ParamHolder, SelectCoverViewModel> by({ scope: KoinScope, _: ParamHolder ->
        SelectCoverViewModel(scope.get())
    })
