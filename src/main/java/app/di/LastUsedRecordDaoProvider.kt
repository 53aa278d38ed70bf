package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.lastused.LastUsedRecordDao

/**
 * Delegates to the scope's AppDatabase for the LastUsedRecordDao; parameters are unused.
 */
internal object LastUsedRecordDaoProvider : Function2<Scope, ParametersHolder, LastUsedRecordDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): LastUsedRecordDao {
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getNotificationDao()
        }
    }
