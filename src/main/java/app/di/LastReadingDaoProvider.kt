package app.di

import velvitro.reader.base.view.AppDatabase
import book.LastUsedDao

/**
 * Returns a LastUsedDao, obtained from the AppDatabase's getLastReadingDao accessor.
 */
internal object LastReadingDaoProvider : Function2<nz.a_2, kz.a_2, LastUsedDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): LastUsedDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getLastReadingDao()
        }
    }
