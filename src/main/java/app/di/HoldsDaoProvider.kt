/*
 * Koin definition that hands out a HoldDao by calling getMediaInfoDao on the AppDatabase resolved
 * from the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.holds2.HoldDao

internal object HoldsDaoProvider : Function2<Scope, ParametersHolder, HoldDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): HoldDao {
            // Parameters are unused.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getMediaInfoDao()
        }
    }
