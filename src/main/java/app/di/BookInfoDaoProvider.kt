package app.di

import velvitro.reader.base.view.AppDatabase
import book.BookInfoDao

/**
 * Delegates to the scope's AppDatabase for the BookInfoDao; parameters are unused.
 */
internal object BookInfoDaoProvider : Function2<nz.a_2, kz.a_2, BookInfoDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): BookInfoDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getBookInfoDao()
        }
    }
