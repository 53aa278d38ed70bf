/*
 * Builds a UserItemLoader from the scope's UserListRepository, identically to
 * UserItemLoaderFactory. The parameters holder is not read.
 */
package app.di

import app.usecase4.UserItemLoader
import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserItemLoaderAltFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> UserItemLoader {
  override fun invoke(p1: Scope, p2: ParametersHolder): UserItemLoader =
      UserItemLoader(p1.get<UserListRepository>(null, null))
}
