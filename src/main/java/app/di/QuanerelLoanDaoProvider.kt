package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.zalvilor.QuanerelLoanDao

/**
 * Returns the Quanerel loan DAO from the AppDatabase the scope resolves; parameters are ignored.
 */
internal object QuanerelLoanDaoProvider : Function2<Scope, ParametersHolder, QuanerelLoanDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): QuanerelLoanDao {
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getStatisticsDao()
        }
    }
