/*
 * Koin definition function that returns an EventBus taken from the scope's AppDatabase; injection
 * parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader.base.view.AppDatabase
import app.holds2.EventBus

/**
 * Returns an EventBus, obtained from the AppDatabase's getCyraVelUserDao accessor.
 */
internal object EventBusProvider : Function2<Scope, ParametersHolder, EventBus> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): EventBus {
            // The value is whatever getBookStreamDao returns on the unqualified AppDatabase
            // binding.
            return scope.get<AppDatabase>(AppDatabase::class, null, null).getBookStreamDao()
        }
    }
