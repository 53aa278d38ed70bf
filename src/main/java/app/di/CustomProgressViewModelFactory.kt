/*
 * Creates a new CustomProgressViewModel on each invocation. It has no dependencies, so neither the
 * scope nor the parameters holder is read.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import velvitro.reader_kotlin.ui.custom.viewmodel.CustomProgressViewModel
import org.koin.core.scope.Scope

internal object CustomProgressViewModelFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> CustomProgressViewModel {
  override fun invoke(p1: Scope, p2: ParametersHolder): CustomProgressViewModel =
      CustomProgressViewModel()
}
