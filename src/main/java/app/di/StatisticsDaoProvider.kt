package app.di

import velvitro.reader.base.view.AppDatabase
import app.statistics.storage.StatisticsEventDao

/**
 * Returns the StatisticsEventDao, obtained from the AppDatabase's getStatisticsDao accessor;
 * parameters are ignored.
 */
internal object StatisticsDaoProvider : Function2<nz.a_2, kz.a_2, StatisticsEventDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): StatisticsEventDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getStatisticsDao()
        }
    }
