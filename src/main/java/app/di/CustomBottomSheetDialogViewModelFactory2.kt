/*
 * Creates a CustomBottomSheetDialogViewModel for Koin from two scope lookups: a UiDispatcher, and
 * the setting check imported under the alias IsSettingEnabled.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel
import org.koin.core.scope.Scope
import usecases.settings.IsFeatureFourEnabled as IsSettingEnabled

/**
 * The dispatcher is requested by the UiDispatcher type, so the scope needs a definition bound to
 * exactly that type. Both lookups pass no qualifier or parameters.
 */
internal object CustomBottomSheetDialogViewModelFactory2 : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> CustomBottomSheetDialogViewModel {
  /**
   * Uses CoroutineDispatcher and IsSettingEnabled from the scope; CoroutineDispatcher is also injected into
   * RecoverPasswordViewModel.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): CustomBottomSheetDialogViewModel =
      CustomBottomSheetDialogViewModel(p1.get<UiDispatcher>(null, null), p1.get<IsSettingEnabled>(null, null))
}
