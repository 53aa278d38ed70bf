package app.di

import usecases.bookclub.GetBookClubInfo
import app.repository2.BookClubRepository

/**
 * Despite its name, this object builds GetBookClubInfo from the scope's BookClubRepository;
 * parameters are unused.
 */
internal object ReaderEventServiceFactory : Function2<nz.a_2, kz.a_2, GetBookClubInfo> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): GetBookClubInfo {
            return GetBookClubInfo(scope.f<BookClubRepository>(BookClubRepository::class, null, null))
        }
    }
