/*
 * Koin definition that looks up the unqualified AppDatabase binding and hands out its DAO; the
 * caller's parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.annotation2.RecordDao

/**
 * Returns a RecordDao, obtained from the AppDatabase's getAnnotationDao accessor.
 */
internal object RecordDaoProvider : Function2<Scope, ParametersHolder, RecordDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): RecordDao {
            // A missing AppDatabase binding makes this throw when the DAO is first requested.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getAnnotationDao()
        }
    }
