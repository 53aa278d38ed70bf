/*
 * Has the same body as ScopedWrapperDefinitionB and yields a GetStringValueUseCase over
 * VelvitroRepository, so either can back an unqualified GetStringValueUseCase lookup. Caller
 * parameters are ignored.
 */
package app.di

import app.usecase.GetStringValueUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ScopedWrapperDefinitionC:
            Scope.(ParametersHolder) -> GetStringValueUseCase =
                {
                    GetStringValueUseCase(
                        get(clazz = VelvitroRepository::class, qualifier = null, parameters = null),
                    )
                }
