/*
 * Koin factory whose parameters are never read, and which looks up both repositories in the
 * calling scope on each invocation.
 */
package app.di

import usecases.bookclub.GetBookClubUrlUseCase as GetBookClubUrl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository

/**
 * Koin definition building GetBookClubUrl from book club and Velvitro repositories.
 */
object GetBookClubUrlFactory: Function2<Scope, ParametersHolder, GetBookClubUrl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetBookClubUrl {
        val url = scope.get<BookClubRepository>()
        val analytics = scope.get<VelvitroRepository>()
        // The arguments are positional, BookClubRepository first and then VelvitroRepository,
        // matching the constructor's order.
        return GetBookClubUrl(url, analytics)
    }
}
