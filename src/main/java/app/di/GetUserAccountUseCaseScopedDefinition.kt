/*
 * Builds a GetUserAccountUseCase around the UserAccountRepository resolved without a qualifier
 * from the current scope. The internal visibility keeps this definition usable only inside its
 * module, and caller parameters are ignored.
 */
package app.di

import usecase.account.GetUserAccountUseCase
import app.repository2.UserAccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetUserAccountUseCaseScopedDefinition: Scope.(ParametersHolder) -> GetUserAccountUseCase =
                {
                    GetUserAccountUseCase(
                        get(
                            clazz = UserAccountRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
