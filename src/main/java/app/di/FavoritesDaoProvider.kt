/*
 * Koin definition supplying a FavoriteDao from the scope's AppDatabase via getBookmarkDao;
 * parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.favorites.FavoriteDao

internal object FavoritesDaoProvider : Function2<Scope, ParametersHolder, FavoriteDao> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): FavoriteDao {
            // AppDatabase comes from its default, unqualified definition.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getBookmarkDao()
        }
    }
