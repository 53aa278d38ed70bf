/*
 * Koin definition that supplies a BookInfoDao from the scope's AppDatabase; the parameters holder
 * is never read.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.BookInfoDao

internal object BookInfoDaoProvider : Function2<Scope, ParametersHolder, BookInfoDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): BookInfoDao {
            // Uses the default AppDatabase binding, with no qualifier.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getBookInfoDao()
        }
    }
