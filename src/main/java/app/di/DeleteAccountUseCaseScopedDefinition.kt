package app.di

import account.DeleteAccountUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Feeds UserAccountViewModel. The deletion goes through the unqualified VelvitroRepository. Caller
 * parameters are ignored.
 */
val DeleteAccountUseCaseScopedDefinition: Scope.(ParametersHolder) -> DeleteAccountUseCase =
                {
                    DeleteAccountUseCase(
                        get(clazz = VelvitroRepository::class, qualifier = null, parameters = null),
                    )
                }
