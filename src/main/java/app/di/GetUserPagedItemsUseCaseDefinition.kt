package app.di

import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import user.usecase.GetUserPagedItemsUseCase

/**
 * GetUserPagedItemsUseCase uses the VelvitroRepository binding; the parameters holder is not read,
 * so no runtime arguments apply.
 */
internal object GetUserPagedItemsUseCaseDefinition : Function2<Scope, ParametersHolder, GetUserPagedItemsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetUserPagedItemsUseCase(
        scope.get<VelvitroRepository>()
    )
}
