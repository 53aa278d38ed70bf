/*
 * Builds GetBookClubSection from two unqualified scope lookups, BookClubRepository then
 * VelvitroRepository. They are passed positionally in the constructor's order, and params is
 * ignored.
 */
package app.di

import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.bookclub.GetBookClubSection

internal object GetBookClubSectionFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetBookClubSection {
  override fun invoke(p1: Scope, p2: ParametersHolder): GetBookClubSection =
      GetBookClubSection(p1.get<BookClubRepository>(null, null), p1.get<VelvitroRepository>(null, null))
}
