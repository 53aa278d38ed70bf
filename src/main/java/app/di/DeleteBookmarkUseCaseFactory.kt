package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.BookmarkRepository
import usecases.DeleteBookmarkUseCase

/**
 * Builds a DeleteBookmarkUseCase acting on the BookmarkRepository that the scope resolves. Call
 * parameters are not read.
 */
internal object DeleteBookmarkUseCaseFactory : (KoinScope, ParamHolder) -> DeleteBookmarkUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): DeleteBookmarkUseCase = DeleteBookmarkUseCase(scope.get(BookmarkRepository::class))
}
