/*
 * Koin definition supplying a LastUsedDao straight from AppDatabase.getLastUsedDao, with the
 * database resolved from the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.LastUsedDao

internal object LastReadingDaoProvider : Function2<Scope, ParametersHolder, LastUsedDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): LastUsedDao {
            // No qualifier and no parameters are passed to the lookup.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getLastUsedDao()
        }
    }
