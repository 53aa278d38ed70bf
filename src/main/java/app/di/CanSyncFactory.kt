/*
 * Builds a CanSync from the scope's unqualified UserAccountRepository when Koin invokes this
 * definition function; the parameters holder is ignored.
 */
package app.di

import app.repository2.UserAccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.account.CanSync

internal object CanSyncFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> CanSync {
  override fun invoke(p1: Scope, p2: ParametersHolder): CanSync =
      CanSync(p1.get<UserAccountRepository>(null, null))
}
