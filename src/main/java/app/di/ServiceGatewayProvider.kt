/*
 * Koin definition that builds a ServiceGateway around the ConfigClientRepository resolved from the
 * scope.
 */
package app.di

import login.ServiceGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ConfigClientRepository

object ServiceGatewayProvider: Function2<Scope, ParametersHolder, ServiceGateway> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ServiceGateway {
        // Fails at resolution if no ConfigClientRepository definition is registered.
        val repository = scope.get<ConfigClientRepository>()
        return ServiceGateway(repository)
    }
}
