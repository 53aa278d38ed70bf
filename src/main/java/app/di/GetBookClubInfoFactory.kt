package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.bookclub.GetBookClubInfo
import app.repository2.BookClubRepository

/**
 * This object builds GetBookClubInfo from the scope's BookClubRepository;
 * parameters are unused.
 */
internal object GetBookClubInfoFactory : Function2<Scope, ParametersHolder, GetBookClubInfo> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GetBookClubInfo {
            return GetBookClubInfo(scope.get<BookClubRepository>(BookClubRepository::class, null, null))
        }
    }
