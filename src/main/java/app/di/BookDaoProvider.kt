/*
 * Koin definition that supplies a BookDao by calling getLoanDao on the AppDatabase resolved from
 * the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.BookDao

internal object BookDaoProvider : Function2<Scope, ParametersHolder, BookDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): BookDao {
            // Parameters are unused, and AppDatabase is fetched with no qualifier.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getLoanDao()
        }
    }
