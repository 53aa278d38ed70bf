package app.di

import app.zalvilor.QuanerelLoanFinder

/**
 * Produces a QuanerelLoanFinder with no dependencies; neither argument is used.
 */
internal object PurchaseUserFactory : Function2<nz.a_2, kz.a_2, QuanerelLoanFinder> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): QuanerelLoanFinder {
            return QuanerelLoanFinder()
        }
    }
