package app.di

import app.login.usecase.LoginWithUrlUseCase
import app.login.usecase.VelvitroLoginUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.AuthenticationRepository
import app.repository2.ConfigClientRepository

/**
 * Builds VelvitroLoginUseCase from two repositories plus LoginWithUrlUseCase, which is itself
 * resolved through Koin.
 */
object VelvitroLoginUseCaseProvider: Function2<Scope, ParametersHolder, VelvitroLoginUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VelvitroLoginUseCase {
        val repository = scope.get<AuthenticationRepository>()
        val configClient = scope.get<ConfigClientRepository>()
        // Requires a LoginWithUrlUseCase definition; a missing one fails this resolution too.
        val loginWithClientId = scope.get<LoginWithUrlUseCase>()
        // Argument order must match the VelvitroLoginUseCase constructor: authentication, config
        // client, then URL login.
        return VelvitroLoginUseCase(repository, configClient, loginWithClientId)
    }

}
