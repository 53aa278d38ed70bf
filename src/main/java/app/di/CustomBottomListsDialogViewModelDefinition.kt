/*
 * Creates a CustomBottomListsDialogViewModel from two dependencies looked up in the Koin scope:
 * the UI dispatcher and the IsFeatureFourEnabled use case.
 */
package app.di

import dispatchers.UiDispatcher
import usecases.settings.IsFeatureFourEnabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel

internal class CustomBottomListsDialogViewModelDefinition : Function2<Scope, ParametersHolder, CustomBottomListsDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CustomBottomListsDialogViewModel {
        return CustomBottomListsDialogViewModel(
            uiDispatcher = scope.get<UiDispatcher>(),
            isAccessibilityActive = scope.get<IsFeatureFourEnabled>()
        )
    }
}
