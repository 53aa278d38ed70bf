/*
 * Produces a GetBookClubInfo use case, fetching its BookClubRepository from the Koin scope
 * supplied at resolution time.
 */
package app.di

import app.repository2.BookClubRepository
import usecases.bookclub.GetBookClubInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetBookClubInfoScopedDefinition : Function2<Scope, ParametersHolder, GetBookClubInfo> {
    /**
     * A new GetBookClubInfo is created per call, and Koin's get throws if no BookClubRepository is
     * registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetBookClubInfo {
        return GetBookClubInfo(
            bookClubRepository = scope.get<BookClubRepository>()
        )
    }
}
