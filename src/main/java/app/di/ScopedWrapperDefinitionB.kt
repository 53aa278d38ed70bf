/*
 * Returns a GetStringValueUseCase built on the unqualified VelvitroRepository from the current
 * scope. UserAccountViewModelDefinition and FollowedUserListsViewModelDefinition both resolve this
 * type. Caller parameters are ignored.
 */
package app.di

import app.usecase.GetStringValueUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ScopedWrapperDefinitionB:
            Scope.(ParametersHolder) -> GetStringValueUseCase =
                {
                    GetStringValueUseCase(
                        get(clazz = VelvitroRepository::class, qualifier = null, parameters = null),
                    )
                }
