package app.di

import velvitro.reader.base.view.AppDatabase
import book.LoanDao

/**
 * Delegates to the scope's AppDatabase for the LoanDao; parameters are ignored.
 */
internal object LoanDaoProvider : Function2<nz.a_2, kz.a_2, LoanDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): LoanDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getLoanDao()
        }
    }
