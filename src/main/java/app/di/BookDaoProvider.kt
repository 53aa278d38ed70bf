package app.di

import velvitro.reader.base.view.AppDatabase
import app.book.BookDao

/**
 * Delegates to the scope's AppDatabase for its BookDao; parameters are unused.
 */
internal object BookDaoProvider : Function2<nz.a_2, kz.a_2, BookDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): BookDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getBookDao()
        }
    }
