/*
 * Builds RefreshBookClub by asking the Koin scope for its single dependency, matched on the
 * constructor parameter type.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import usecases.bookclub.RefreshBookClub

internal object ScopedServiceDefinitionF :
    Function2<KoinScope, ParamHolder, RefreshBookClub> by({ scope: KoinScope, _: ParamHolder ->
        RefreshBookClub(scope.get())
    })
