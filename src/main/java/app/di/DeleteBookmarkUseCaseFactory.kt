/*
 * Builds a DeleteBookmarkUseCase over the BookmarkRepository resolved from the scope and ignores
 * call parameters. Whether that repository is shared depends on how it is registered.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.BookmarkRepository
import usecases.DeleteBookmarkUseCase

internal object DeleteBookmarkUseCaseFactory : (KoinScope, ParamHolder) -> DeleteBookmarkUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): DeleteBookmarkUseCase = DeleteBookmarkUseCase(scope.get(BookmarkRepository::class))
}
