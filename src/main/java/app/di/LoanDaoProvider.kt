package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import book.LoanDao

/**
 * Delegates to the scope's AppDatabase for the LoanDao; parameters are ignored.
 */
internal object LoanDaoProvider : Function2<Scope, ParametersHolder, LoanDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): LoanDao {
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getLoanDao()
        }
    }
