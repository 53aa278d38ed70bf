package app.di

import app.user.usecase.FetchUserItemsByIdsUseCase
import app.repository2.BookmarkStore
import org.koin.core.scope.Scope

internal object FetchUserItemsByIdsUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> FetchUserItemsByIdsUseCase {
  /**
   * Shares the BookmarkStore dependency type with FetchUserListUseCaseFactory; both resolve it
   * unqualified.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): FetchUserItemsByIdsUseCase =
      FetchUserItemsByIdsUseCase(p1.get<BookmarkStore>(null, null))
}
