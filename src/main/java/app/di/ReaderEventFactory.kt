package app.di

import reader.ReaderEventService
import app.repository2.UserAccountRepository

/**
 * Builds a ReaderEventService around the scope's UserAccountRepository; the parameters argument is
 * never read.
 */
internal object ReaderEventFactory : Function2<nz.a_2, kz.a_2, ReaderEventService> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): ReaderEventService {
            return ReaderEventService(scope.f<UserAccountRepository>(UserAccountRepository::class, null, null))
        }
    }
