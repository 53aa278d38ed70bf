package app.di

import app.repository2.UserAccountRepository
import org.koin.core.scope.Scope
import usecase.account.CanSync

internal object CanSyncFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> CanSync {
  /**
   * CanSync depends only on UserAccountRepository resolved from the calling scope.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): CanSync =
      CanSync(p1.get<UserAccountRepository>(null, null))
}
