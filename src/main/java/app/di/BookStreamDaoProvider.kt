package app.di

import velvitro.reader.base.view.AppDatabase
import app.book.BookStreamDao

/**
 * Returns the stream DAO from whichever AppDatabase the scope resolves; parameters are ignored.
 */
internal object BookStreamDaoProvider : Function2<nz.a_2, kz.a_2, BookStreamDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): BookStreamDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getBookStreamDao()
        }
    }
