/*
 * Koin definition function supplying a LoanSource taken directly from the scope's AppDatabase;
 * parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.book.LoanSource

/**
 * Returns a LoanSource, obtained from the AppDatabase's getMediaInfoDao accessor.
 */
internal object LoanSourceProvider : Function2<Scope, ParametersHolder, LoanSource> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): LoanSource {
            // The LoanSource is whatever getFavoritesDao returns on the unqualified AppDatabase
            // binding.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getFavoritesDao()
        }
    }
