package app.di

import app.login.usecase.UpdateRetrieveTokenUseCase
import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This object builds UpdateRetrieveTokenUseCase on top of the scope's
 * ConfigClientRepository; parameters are ignored.
 */
internal object UpdateRetrieveTokenUseCaseFactory : Function2<Scope, ParametersHolder, UpdateRetrieveTokenUseCase> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateRetrieveTokenUseCase {
            return UpdateRetrieveTokenUseCase(scope.get<ConfigClientRepository>(ConfigClientRepository::class, null, null))
        }
    }
