package app.di

import authentication.FollowRepository
import app.user.usecase.FetchUserListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FetchUserListUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> FetchUserListUseCase {
  /**
   * Takes a FollowRepository, not a BookmarkRepository; the scope must define that type.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): FetchUserListUseCase =
      FetchUserListUseCase(p1.get<FollowRepository>(null, null))
}
