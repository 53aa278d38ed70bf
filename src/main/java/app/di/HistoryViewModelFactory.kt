/*
 * Assembles a HistoryViewModel from fourteen dependencies, each resolved by class from the Koin
 * scope, and does not read the call parameters. Kotlin evaluates the named arguments in the order
 * written, so the lookups run top to bottom on every invoke. The first type with no registration
 * makes Koin throw before the view model is constructed.
 */
package app.di

import analytics3.AnalyticsTracker
import app.certificates.CertificateDownloader
import dispatchers.UiDispatcher
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetConfigUseCase
import app.usecase.GetItemsPageUseCase
import app.usecase.GetSearchResultsUseCase
import bookshelf.usecases.GetRecordUseCase
import velvitro.reader_kotlin.ui.history.viewmodels.HistoryViewModel
import search.usecase.FileTypeUseCase
import search.usecase.PagedListUseCase
import search.usecase.PathUseCase
import search.usecase.RecordCountUseCase
import search.usecase.RecordUseCase
import search.usecase.ScoreUseCase

internal object HistoryViewModelFactory : (KoinScope, ParamHolder) -> HistoryViewModel {
    /**
     * Every argument is named, so reordering these lines does not change which dependency reaches
     * which parameter. The PagedListUseCase it requests can be built by PagedListUseCaseScoped
     * over HistoryRepository.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): HistoryViewModel = HistoryViewModel(
        uiDispatcher = scope.get(UiDispatcher::class),
        analyticsTracker = scope.get(AnalyticsTracker::class),
        pagedListUseCase = scope.get(PagedListUseCase::class),
        recordCountUseCase = scope.get(RecordCountUseCase::class),
        scoreUseCase = scope.get(ScoreUseCase::class),
        getSearchResultsUseCase = scope.get(GetSearchResultsUseCase::class),
        recordUseCase = scope.get(RecordUseCase::class),
        getConfigUseCase = scope.get(GetConfigUseCase::class),
        certificateDownloader = scope.get(CertificateDownloader::class),
        fetchRecordsUseCase = scope.get(FetchRecordsUseCase::class),
        getItemsPageUseCase = scope.get(GetItemsPageUseCase::class),
        getRecordUseCase = scope.get(GetRecordUseCase::class),
        pathUseCase = scope.get(PathUseCase::class),
        fileTypeUseCase = scope.get(FileTypeUseCase::class),
    )
}
