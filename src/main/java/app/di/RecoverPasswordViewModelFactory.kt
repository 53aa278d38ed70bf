package app.di

import app.usecase.GetConfigUseCase
import app.usecases.verification.IdentifierCheckUseCase
import ei.e0_2
import velvitro.reader_kotlin.ui.recoverPassword.viewmodels.RecoverPasswordViewModel
import org.koin.core.scope.Scope

internal object RecoverPasswordViewModelFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> RecoverPasswordViewModel {
  /**
   * Resolves three dependencies from the scope in constructor order; a missing definition for any
   * of them fails creation.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): RecoverPasswordViewModel =
      RecoverPasswordViewModel(p1.get<e0_2>(null, null), p1.get<IdentifierCheckUseCase>(null, null), p1.get<GetConfigUseCase>(null, null))
}
