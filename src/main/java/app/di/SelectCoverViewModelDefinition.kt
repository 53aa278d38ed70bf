/*
 * Creates a SelectCoverViewModel from its single dependency, resolved by type in the Koin scope,
 * and ignores injection parameters.
 */
package app.di

import velvitro.reader_kotlin.ui.lists.viewmodels.SelectCoverViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object SelectCoverViewModelDefinition :
    Function2<KoinScope, ParamHolder, SelectCoverViewModel> by({ scope: KoinScope, _: ParamHolder ->
        SelectCoverViewModel(scope.get())
    })
