package app.di

import ei.e0_2
import org.koin.core.parameter.ParametersHolder
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel
import org.koin.core.scope.Scope
import usecases.settings.IsSettingEnabled

internal object CustomBottomSheetDialogViewModelFactory2 : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> CustomBottomSheetDialogViewModel {
  /**
   * Uses e0_2 and IsSettingEnabled from the scope; e0_2 is also injected into
   * RecoverPasswordViewModel.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): CustomBottomSheetDialogViewModel =
      CustomBottomSheetDialogViewModel(p1.get<e0_2>(null, null), p1.get<IsSettingEnabled>(null, null))
}
