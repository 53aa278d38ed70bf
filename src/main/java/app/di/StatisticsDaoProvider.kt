/*
 * Koin definition supplying a StatisticsEventDao, taken from getMediaSettingDao on the AppDatabase
 * resolved in the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.statistics.storage.StatisticsEventDao

internal object StatisticsDaoProvider : Function2<Scope, ParametersHolder, StatisticsEventDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): StatisticsEventDao {
            // The parameters holder goes unused.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getMediaSettingDao()
        }
    }
