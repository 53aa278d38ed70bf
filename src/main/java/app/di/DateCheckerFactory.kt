/*
 * Koin factory that returns a new DateChecker on each invocation, with no dependencies, and
 * ignores parameters.
 */
package app.di

import app.preferences.DateChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DateCheckerFactory : Function2<Scope, ParametersHolder, DateChecker> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): DateChecker {
            return DateChecker()
        }
    }
