/*
 * Builds an ObserveListUpdate from the scope's UserListRepository. The records-list and
 * item-loader factories resolve this same repository type.
 */
package app.di

import app.reading.usecase.ObserveListUpdate
import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObserveListUpdateFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> ObserveListUpdate {
  override fun invoke(p1: Scope, p2: ParametersHolder): ObserveListUpdate =
      ObserveListUpdate(p1.get<UserListRepository>(null, null))
}
