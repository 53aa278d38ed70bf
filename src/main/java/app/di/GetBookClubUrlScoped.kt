package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.BookClubRepository
import app.repository2.VelvitroRepository
import usecases.bookclub.GetBookClubUrlUseCase as GetBookClubUrl

/**
 * Builds a GetBookClubUrl from the book club and Velvitro repositories, passed as named arguments.
 * EventsViewModelFactory requests this type. Parameters are ignored.
 */
internal object GetBookClubUrlScoped : (KoinScope, ParamHolder) -> GetBookClubUrl {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetBookClubUrl = GetBookClubUrl(
        repository = scope.get(BookClubRepository::class),
        velvitroRepository = scope.get(VelvitroRepository::class),
    )
}
