package app.di

import app.login.usecase.UpdateRetrieveTokenUseCase
import app.repository2.ConfigClientRepository

/**
 * Despite its name, this object builds UpdateRetrieveTokenUseCase on top of the scope's
 * ConfigClientRepository; parameters are ignored.
 */
internal object LoanServiceFactory : Function2<nz.a_2, kz.a_2, UpdateRetrieveTokenUseCase> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): UpdateRetrieveTokenUseCase {
            return UpdateRetrieveTokenUseCase(scope.f<ConfigClientRepository>(ConfigClientRepository::class, null, null))
        }
    }
