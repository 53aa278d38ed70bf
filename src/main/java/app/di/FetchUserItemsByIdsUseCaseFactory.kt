/*
 * Wraps the scope's FollowRepository in a FetchUserItemsByIdsUseCase. Injected parameters are
 * ignored, and Koin throws if the scope holds no FollowRepository definition.
 */
package app.di

import app.user.usecase.FetchUserItemsByIdsUseCase
import authentication.FollowRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FetchUserItemsByIdsUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> FetchUserItemsByIdsUseCase {
  /**
   * Shares the FollowRepository dependency type with FetchUserListUseCaseFactory; both resolve it
   * unqualified.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): FetchUserItemsByIdsUseCase =
      FetchUserItemsByIdsUseCase(p1.get<FollowRepository>(null, null))
}
