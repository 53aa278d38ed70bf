/*
 * Builds an OwnUserListsViewModel from five scope-resolved dependencies matched by constructor
 * parameter type; nothing supplied through parameters at the call site is used.
 */
package app.di

import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object OwnUserListsViewModelDefinition :
    Function2<KoinScope, ParamHolder, OwnUserListsViewModel> by({ scope: KoinScope, _: ParamHolder ->
        OwnUserListsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    })
