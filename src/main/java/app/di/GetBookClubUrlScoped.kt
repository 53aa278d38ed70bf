package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import usecases.bookclub.GetBookClubUrl

/**
 * Builds a GetBookClubUrl from the book club and Velvitro repositories, passed as named arguments.
 * EventsViewModelFactory requests this type. Parameters are ignored.
 */
internal object GetBookClubUrlScoped : (KoinScope, ParamHolder) -> GetBookClubUrl {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetBookClubUrl = GetBookClubUrl(
        bookClubRepository = scope.get(BookClubRepository::class),
        velvitroRepository = scope.get(VelvitroRepository::class),
    )
}
