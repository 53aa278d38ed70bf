package app.di

import app.usecase4.UserItemLoader
import app.repository2.UserListRepository
import org.koin.core.scope.Scope

internal object UserItemLoaderAltFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> UserItemLoader {
  /**
   * Builds UserItemLoader exactly like UserItemLoaderFactory, from the scope's UserListRepository.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): UserItemLoader =
      UserItemLoader(p1.get<UserListRepository>(null, null))
}
