/*
 * Wraps the scope's BookmarkRepository in a SendPendingBookmarksUseCase, resolved without
 * qualifier or parameters. The params holder passed in is not used.
 */
package app.di

import app.repository2.BookmarkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.SendPendingBookmarksUseCase

internal object SendPendingBookmarksUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> SendPendingBookmarksUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): SendPendingBookmarksUseCase =
      SendPendingBookmarksUseCase(p1.get<BookmarkRepository>(null, null))
}
