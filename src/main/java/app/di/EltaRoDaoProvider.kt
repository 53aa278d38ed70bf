/*
 * Koin definition giving an EltaRoDao, which is whatever getSearchHistoryDao on the scope's
 * AppDatabase returns.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.eltaro.EltaRoDao

internal object EltaRoDaoProvider : Function2<Scope, ParametersHolder, EltaRoDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): EltaRoDao {
            // The parameters argument plays no part.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getSearchHistoryDao()
        }
    }
