/*
 * Constructs an ExternalLinkViewModel, resolving each of its three constructor arguments by type
 * from the Koin scope in parameter order; passed parameters go unused.
 */
package app.di

import velvitro.reader_kotlin.utils.openmanager.viewmodel.ExternalLinkViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object ExternalLinkViewModelDefinition :
    Function2<KoinScope, ParamHolder, ExternalLinkViewModel> by({ scope: KoinScope, _: ParamHolder ->
        ExternalLinkViewModel(scope.get(), scope.get(), scope.get())
    })
