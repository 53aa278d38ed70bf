package app.di

import velvitro.reader.base.view.AppDatabase
import app.favorites.FavoriteDao

/**
 * Delegates to the scope's AppDatabase for the FavoriteDao; parameters are unused.
 */
internal object FavoritesDaoProvider : Function2<nz.a_2, kz.a_2, FavoriteDao> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): FavoriteDao {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getFavoritesDao()
        }
    }
