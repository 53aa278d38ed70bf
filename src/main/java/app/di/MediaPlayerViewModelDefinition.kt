/*
 * Assembles a MediaPlayerViewModel from sixteen dependencies, resolving every one by type from the
 * Koin scope; the ParametersHolder argument is never read.
 */
package app.di

import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

/**
 * If any one of the sixteen types has no Koin definition, resolution throws and no view model is
 * built.
 */
internal object MediaPlayerViewModelDefinition :
    Function2<KoinScope, ParamHolder, MediaPlayerViewModel> by({ scope: KoinScope, _: ParamHolder ->
        MediaPlayerViewModel(
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get()
        )
    })
