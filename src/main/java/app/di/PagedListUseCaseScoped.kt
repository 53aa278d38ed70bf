package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.HistoryRepository
import search.usecase.PagedListUseCase

/**
 * Builds a PagedListUseCase on HistoryRepository. HistoryViewModelFactory requests this type. Call
 * parameters are not read.
 */
internal object PagedListUseCaseScoped : (KoinScope, ParamHolder) -> PagedListUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): PagedListUseCase = PagedListUseCase(
        localStorage = scope.get(HistoryRepository::class),
    )
}
