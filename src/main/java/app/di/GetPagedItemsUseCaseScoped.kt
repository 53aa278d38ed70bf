package app.di

import app.koin.KoinScope
import app.koin.ParamHolder
import app.repository2.NotificationsRepository
import app.usecase.GetPagedItemsUseCase

/**
 * Builds a GetPagedItemsUseCase in the same way as GetPagedItemsUseCaseFactory, from the
 * NotificationsRepository. Parameters are ignored.
 */
internal object GetPagedItemsUseCaseScoped : (KoinScope, ParamHolder) -> GetPagedItemsUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): GetPagedItemsUseCase = GetPagedItemsUseCase(scope.get(NotificationsRepository::class))
}
