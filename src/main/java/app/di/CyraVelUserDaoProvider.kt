package app.di

import velvitro.reader.base.view.AppDatabase
import app.holds2.EventBus

/**
 * Returns an EventBus, obtained from the AppDatabase's getCyraVelUserDao accessor.
 */
internal object CyraVelUserDaoProvider : Function2<nz.a_2, kz.a_2, EventBus> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): EventBus {
            return scope.f<AppDatabase>(AppDatabase::class, null, null).getCyraVelUserDao()
        }
    }
