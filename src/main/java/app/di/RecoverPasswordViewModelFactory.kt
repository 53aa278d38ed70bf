package app.di

import app.usecase.GetConfigUseCase
import app.usecases.verification.IdentifierCheckUseCase
import ei.e0_2
import org.koin.core.parameter.ParametersHolder
import velvitro.reader_kotlin.ui.recoverPassword.viewmodels.RecoverPasswordViewModel
import org.koin.core.scope.Scope

internal object RecoverPasswordViewModelFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> RecoverPasswordViewModel {
  /**
   * Resolves three dependencies from the scope in constructor order; a missing definition for any
   * of them fails creation.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): RecoverPasswordViewModel =
      RecoverPasswordViewModel(p1.get<e0_2>(null, null), p1.get<IdentifierCheckUseCase>(null, null), p1.get<GetConfigUseCase>(null, null))
}
