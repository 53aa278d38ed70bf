/*
 * Supplies LoanedBookDao to Koin by resolving AppDatabase from the scope and returning what its
 * getReminderDao call yields; the ParametersHolder is never read.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.LoanedBookDao

internal object LoanedBookDaoProvider : Function2<Scope, ParametersHolder, LoanedBookDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): LoanedBookDao {
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getReminderDao()
        }
    }
