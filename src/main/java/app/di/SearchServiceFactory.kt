package app.di

import app.preferences.DateChecker

/**
 * Produces a DateChecker with no dependencies; both arguments go unused.
 */
internal object SearchServiceFactory : Function2<nz.a_2, kz.a_2, DateChecker> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): DateChecker {
            return DateChecker()
        }
    }
