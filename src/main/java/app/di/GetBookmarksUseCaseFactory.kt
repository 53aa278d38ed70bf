/*
 * Builds a GetBookmarksUseCase over the BookmarkRepository resolved from the Koin scope and
 * ignores call parameters. Its delete and post counterparts use the same repository type.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.BookmarkRepository
import usecases.GetBookmarksUseCase

internal object GetBookmarksUseCaseFactory : (KoinScope, ParamHolder) -> GetBookmarksUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetBookmarksUseCase = GetBookmarksUseCase(scope.get(BookmarkRepository::class))
}
