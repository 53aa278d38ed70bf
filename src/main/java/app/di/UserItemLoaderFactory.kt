/*
 * Wraps the scope's unqualified UserListRepository in a new UserItemLoader on every invocation.
 * Params is ignored.
 */
package app.di

import app.usecase4.UserItemLoader
import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserItemLoaderFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> UserItemLoader {
  override fun invoke(p1: Scope, p2: ParametersHolder): UserItemLoader =
      UserItemLoader(p1.get<UserListRepository>(null, null))
}
