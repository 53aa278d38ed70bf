/*
 * Koin definition that supplies a BookStreamDao, obtained through getHoldDao on the AppDatabase
 * resolved from the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.BookStreamDao

internal object BookStreamDaoProvider : Function2<Scope, ParametersHolder, BookStreamDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): BookStreamDao {
            // Resolved with a null qualifier and no injected parameters.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getHoldDao()
        }
    }
