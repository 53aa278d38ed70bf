/*
 * Koin definition that wraps the resolved AuthenticationRepository in a new ClearUseCase.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.AuthenticationRepository
import app.usecase.ClearUseCase

object MapperFactory: Function2<Scope, ParametersHolder, ClearUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ClearUseCase {
        // Fails at resolution if no AuthenticationRepository definition is registered.
        val repository = scope.get<AuthenticationRepository>()
        return ClearUseCase(repository)
    }

}
