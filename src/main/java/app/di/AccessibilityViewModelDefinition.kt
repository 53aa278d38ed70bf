/*
 * Builds an AccessibilityViewModel for Koin, resolving its one constructor argument from the given
 * scope by the parameter's declared type.
 */
package app.di

import velvitro.reader_kotlin.ui.accessibility.AccessibilityViewModel
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object AccessibilityViewModelDefinition :
    Function2<KoinScope, ParamHolder, AccessibilityViewModel> by({ scope: KoinScope, _: ParamHolder ->
        AccessibilityViewModel(scope.get())
    })
