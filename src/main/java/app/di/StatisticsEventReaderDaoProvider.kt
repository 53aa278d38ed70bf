package app.di

import velvitro.reader.base.view.AppDatabase
import app.statistics.EBookStatisticsDao

/**
 * Returns an EBookStatisticsDao, obtained from the AppDatabase's getStatisticsEventReaderDao
 * accessor.
 */
internal object StatisticsEventReaderDaoProvider : Function2<nz.a_2, kz.a_2, EBookStatisticsDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): EBookStatisticsDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getStatisticsEventReaderDao()
        }
    }
