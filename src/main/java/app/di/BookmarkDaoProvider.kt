package app.di

import velvitro.reader.base.view.AppDatabase
import bookmarks.BookmarkDao

/**
 * Delegates to the scope's AppDatabase for the BookmarkDao; parameters are unused.
 */
internal object BookmarkDaoProvider : Function2<nz.a_2, kz.a_2, BookmarkDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): BookmarkDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getBookmarkDao()
        }
    }
