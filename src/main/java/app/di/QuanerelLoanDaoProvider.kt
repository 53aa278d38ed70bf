package app.di

import velvitro.reader.base.view.AppDatabase
import app.zalvilor.QuanerelLoanDao

/**
 * Returns the Quanerel loan DAO from the AppDatabase the scope resolves; parameters are ignored.
 */
internal object QuanerelLoanDaoProvider : Function2<nz.a_2, kz.a_2, QuanerelLoanDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): QuanerelLoanDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getQuanerelLoanDao()
        }
    }
