/*
 * Koin definition supplying an EBookStatisticsDao through getVisualizationDao on the scope's
 * AppDatabase.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.statistics.EBookStatisticsDao

internal object StatisticsEventReaderDaoProvider : Function2<Scope, ParametersHolder, EBookStatisticsDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): EBookStatisticsDao {
            // The lookup uses the default, unqualified AppDatabase definition, and parameters are
            // ignored.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getVisualizationDao()
        }
    }
