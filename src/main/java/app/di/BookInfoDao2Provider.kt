package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.BookInfoDao2

/**
 * Delegates to the scope's AppDatabase for the LoanDao; parameters are ignored.
 */
internal object BookInfoDao2Provider : Function2<Scope, ParametersHolder, BookInfoDao2> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): BookInfoDao2 {
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getReminderDao()
        }
    }
