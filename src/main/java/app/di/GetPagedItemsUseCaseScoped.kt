/*
 * Builds a GetPagedItemsUseCase over NotificationsRepository, exactly as
 * GetPagedItemsUseCaseFactory does. Call parameters are ignored, and a new instance is made on
 * each invoke.
 */
package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.NotificationsRepository
import app.usecase.GetPagedItemsUseCase

internal object GetPagedItemsUseCaseScoped : (KoinScope, ParamHolder) -> GetPagedItemsUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetPagedItemsUseCase = GetPagedItemsUseCase(scope.get(NotificationsRepository::class))
}
