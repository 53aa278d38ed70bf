/*
 * Builds a GetPagedItemsUseCase over the NotificationsRepository resolved from the Koin scope.
 * Call parameters are not read, and a new instance is made per invoke.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.NotificationsRepository
import app.usecase.GetPagedItemsUseCase

internal object GetPagedItemsUseCaseFactory : (KoinScope, ParamHolder) -> GetPagedItemsUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetPagedItemsUseCase = GetPagedItemsUseCase(scope.get(NotificationsRepository::class))
}
