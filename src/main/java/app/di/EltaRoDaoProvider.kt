package app.di

import velvitro.reader.base.view.AppDatabase
import eltaro.EltaRoDao

/**
 * Delegates to the AppDatabase resolved in the scope for the reader settings DAO.
 */
internal object EltaRoDaoProvider : Function2<nz.a_2, kz.a_2, EltaRoDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): EltaRoDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getEltaRoDao()
        }
    }
