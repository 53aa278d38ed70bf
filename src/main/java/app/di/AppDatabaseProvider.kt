/*
 * Koin definition that returns the AppDatabase produced by its getInstance factory.
 */
package app.di

import velvitro.reader.base.view.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppDatabaseProvider: Function2<Scope, ParametersHolder, AppDatabase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppDatabase {
        // The argument is resolved from the scope by the type getInstance expects.
        return AppDatabase.getInstance(scope.get())
    }
}
