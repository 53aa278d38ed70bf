package app.di

import app.repository2.VelvitroRepository
import user.usecase.GetUserItemsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * GetUserItemsUseCase is built from the VelvitroRepository binding; missing that binding fails at
 * resolution time, not compile time.
 */
internal object GetUserItemsUseCaseDefinition : Function2<Scope, ParametersHolder, GetUserItemsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetUserItemsUseCase(
        scope.get<VelvitroRepository>()
    )
}
