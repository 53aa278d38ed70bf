package app.di

import app.zalvilor.QuanerelLoanFinder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Produces a QuanerelLoanFinder with no dependencies; neither argument is used.
 */
internal object PurchaseUserFactory : Function2<Scope, ParametersHolder, QuanerelLoanFinder> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): QuanerelLoanFinder {
            return QuanerelLoanFinder()
        }
    }
