/*
 * Produces a FetchRecordsUseCase from one scope-resolved dependency; as a Function2, the object
 * itself serves as the Koin definition lambda.
 */
package app.di

import app.records.usecase.FetchRecordsUseCase
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object FactoryServiceDefinitionE :
    Function2<KoinScope, ParamHolder, FetchRecordsUseCase> by({ scope: KoinScope, _: ParamHolder ->
        FetchRecordsUseCase(scope.get())
    })
