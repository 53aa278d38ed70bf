package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.SetSortOrderUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SetSortOrderUseCase depends only on VelvitroRepository; the explicit type argument pins which
 * binding is looked up.
 */
internal object SetSortOrderUseCaseDefinition : Function2<Scope, ParametersHolder, SetSortOrderUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SetSortOrderUseCase(
        scope.get<VelvitroRepository>()
    )
}
