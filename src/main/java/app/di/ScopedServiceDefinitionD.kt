/*
 * Produces an UpdateSettingUseCase, obtaining its one constructor argument by the parameter's type
 * from the Koin scope.
 */
package app.di

import domain.usecase.UpdateSettingUseCase
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object ScopedServiceDefinitionD :
    Function2<KoinScope, ParamHolder, UpdateSettingUseCase> by({ scope: KoinScope, _: ParamHolder ->
        UpdateSettingUseCase(scope.get())
    })
