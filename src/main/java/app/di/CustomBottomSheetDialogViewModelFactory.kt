/*
 * Constructs a CustomBottomSheetDialogViewModel from two lookups by class in the Koin scope, and
 * ignores the call parameters.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel
import usecases.settings.IsFeatureFourEnabled

internal object CustomBottomSheetDialogViewModelFactory :
    (KoinScope, ParamHolder) -> CustomBottomSheetDialogViewModel {
    /**
     * The isAccessibilityActive argument is filled with the IsFeatureFourEnabled instance, so that
     * definition feeds the view model's accessibility input. If UiDispatcher or
     * IsFeatureFourEnabled is not registered, Koin throws before the view model is built.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): CustomBottomSheetDialogViewModel = CustomBottomSheetDialogViewModel(
        uiDispatcher = scope.get(UiDispatcher::class),
        isAccessibilityActive = scope.get(IsFeatureFourEnabled::class),
    )
}
