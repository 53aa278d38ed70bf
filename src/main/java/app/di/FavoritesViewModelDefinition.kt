/*
 * Builds a FavoritesViewModel from five dependencies, looking each one up by type in the Koin
 * scope in constructor order; call parameters are not read.
 */
package app.di

import velvitro.reader_kotlin.ui.favorites.viewmodels.FavoritesViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object FavoritesViewModelDefinition :
    Function2<KoinScope, ParamHolder, FavoritesViewModel> by({ scope: KoinScope, _: ParamHolder ->
        FavoritesViewModel(
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
        )
    })
