/*
 * Creates ChangePasswordUseCase with the PatronRepository taken from the Koin scope. Each
 * invocation constructs a fresh use case and ignores any passed parameters.
 */
package app.di

import app.repository2.PatronRepository
import app.usecase.ChangePasswordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChangePasswordUseCaseDefinition : Function2<Scope, ParametersHolder, ChangePasswordUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChangePasswordUseCase(
        scope.get<PatronRepository>()
    )
}
