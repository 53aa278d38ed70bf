package app.di

import valbelia.SetResourcesOpened
import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SetResourcesOpened takes ValbeLiaRepository, shared with the source and filter
 * definitions in this package.
 */
internal object SetResourcesOpenedDefinition : Function2<Scope, ParametersHolder, SetResourcesOpened> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SetResourcesOpened(
        scope.get<ValbeLiaRepository>()
    )
}
