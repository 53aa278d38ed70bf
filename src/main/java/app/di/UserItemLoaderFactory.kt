package app.di

import app.usecase4.UserItemLoader
import app.repository2.UserListRepository
import org.koin.core.scope.Scope

internal object UserItemLoaderFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> UserItemLoader {
  /**
   * UserItemLoaderAltFactory builds the same type the same way from UserListRepository.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): UserItemLoader =
      UserItemLoader(p1.get<UserListRepository>(null, null))
}
