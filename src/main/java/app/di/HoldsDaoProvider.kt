package app.di

import velvitro.reader.base.view.AppDatabase
import holds.HoldsDao

/**
 * Delegates to the scope's AppDatabase for the holds DAO; parameters are unused.
 */
internal object HoldsDaoProvider : Function2<nz.a_2, kz.a_2, HoldsDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): HoldsDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getHoldsDao()
        }
    }
