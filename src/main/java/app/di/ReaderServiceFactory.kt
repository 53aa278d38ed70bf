package app.di

import reader.ReaderService
import app.repository2.UserAccountRepository

/**
 * Builds a ReaderService from the UserAccountRepository resolved in the given scope; parameters
 * are ignored.
 */
internal object ReaderServiceFactory : Function2<nz.a_2, kz.a_2, ReaderService> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): ReaderService {
            return ReaderService(scope.f<UserAccountRepository>(UserAccountRepository::class, null, null))
        }
    }
