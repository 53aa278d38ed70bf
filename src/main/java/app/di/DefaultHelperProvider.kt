/*
 * Koin definition that constructs a DefaultHelper with no dependencies and ignores any parameters
 * passed in.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tracking.DefaultHelper

object DefaultHelperProvider: Function2<Scope, ParametersHolder, DefaultHelper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DefaultHelper {
        return DefaultHelper()
    }
}
