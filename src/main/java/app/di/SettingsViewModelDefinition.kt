/*
 * Assembles a SettingsViewModel from fifteen dependencies, resolving each by type from the Koin
 * scope in constructor order; call parameters are unused.
 */
package app.di

import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

/**
 * A missing definition for any of the fifteen types makes resolution throw before the view model
 * exists.
 */
internal object SettingsViewModelDefinition :
    Function2<KoinScope, ParamHolder, SettingsViewModel> by({ scope: KoinScope, _: ParamHolder ->
        SettingsViewModel(
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
        )
    })
