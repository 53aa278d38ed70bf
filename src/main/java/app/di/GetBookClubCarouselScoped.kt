/*
 * Builds a GetBookClubCarousel from the BookClubRepository and LocalFileDataSource resolved in the
 * scope, and ignores call parameters.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository.LocalFileDataSource
import app.repository2.BookClubRepository
import usecases.bookclub.GetBookClubCarousel

internal object GetBookClubCarouselScoped : (KoinScope, ParamHolder) -> GetBookClubCarousel {
    /**
     * Both values are passed by position, so their order here must match the constructor's
     * parameter order.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetBookClubCarousel = GetBookClubCarousel(
        scope.get(BookClubRepository::class),
        scope.get(LocalFileDataSource::class),
    )
}
