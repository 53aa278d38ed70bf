/*
 * Builds a PostBookmarks over the BookmarkRepository resolved from the Koin scope and ignores call
 * parameters. A new instance is made per invoke.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.BookmarkRepository
import usecases.PostBookmarks

internal object PostBookmarksFactory : (KoinScope, ParamHolder) -> PostBookmarks {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): PostBookmarks = PostBookmarks(scope.get(BookmarkRepository::class))
}
