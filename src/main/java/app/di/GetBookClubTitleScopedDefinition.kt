/*
 * Constructs GetBookClubTitle with two repositories pulled from the Koin scope: BookClubRepository
 * and VelvitroRepository.
 */
package app.di

import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import usecases.bookclub.GetBookClubTitle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetBookClubTitleScopedDefinition : Function2<Scope, ParametersHolder, GetBookClubTitle> {
    /**
     * Both lookups run in argument order, and if either has no definition Koin's get throws before
     * construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetBookClubTitle {
        return GetBookClubTitle(
            repository = scope.get<BookClubRepository>(),
            velvitroRepository = scope.get<VelvitroRepository>()
        )
    }
}
