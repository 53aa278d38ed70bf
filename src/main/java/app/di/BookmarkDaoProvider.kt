package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import bookmarks.BookmarkDao

/**
 * Delegates to the scope's AppDatabase for the BookmarkDao; parameters are unused.
 */
internal object BookmarkDaoProvider : Function2<Scope, ParametersHolder, BookmarkDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): BookmarkDao {
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getBookmarkDao()
        }
    }
