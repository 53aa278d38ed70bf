/*
 * Builds a BookshelfViewModel for Koin by resolving its collaborators from the current scope and
 * passing them in constructor order, together with one boolean read from app resources. Nothing is
 * cached here: each run of the lambda resolves every dependency again through get, so instance
 * lifetime is decided by how this definition is registered.
 */
package app.di

import app.mediaplayer.strategy.PlayerProvider
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetConfigUseCase
import app.usecase.GetFlagFlowUseCase
import app.usecase.ReturnLoanUseCase
import app.usecase.GetStringValueUseCase
import bookshelf.usecases.GetRecordUseCase
import bookshelf.usecases.ObserveDownloadStateUseCase
import bookshelf.usecases.ObserveLoanStatusUseCase
import bookshelf.usecases.ObserveRecordUseCase
import bookshelf.usecases.ObserveRecordsUseCase
import bookshelf.usecases.ObserveUserRecordsUseCase
import bookshelf.usecases.CountRecordsUseCase
import bookshelf.usecases.SyncStatusUseCase
import domain.usecase.MarkItemReadUseCase
import domain.usecase.ObserveStatusUseCase
import domain.usecase.RedeemCodeUseCase
import domain.usecase.UpdateSettingUseCase
import dispatchers.UiDispatcher
import app.usecase4.CatalogFilter
import velvitro.reader_kotlin.download.DownloadRecordService
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition
import usecases.LocalFileCheckUseCase
import es.velvitro.digcomp.R

/**
 * Arguments are positional, so their order must match the BookshelfViewModel constructor parameter
 * by parameter, and a missing binding for any type makes get throw when the view model is
 * resolved, not at compile time. The delete flag comes from R.bool.isDeleteEnabled through the
 * application context, which androidApplication can only supply if Koin was started with an
 * Android context.
 */
internal val BookshelfViewModelDefinition: Definition<BookshelfViewModel> = {
    BookshelfViewModel(
        get<UiDispatcher>(),
        get<GetStringValueUseCase>(),
        get<ObserveRecordsUseCase>(),
        get<ObserveUserRecordsUseCase>(),
        get<GetConfigUseCase>(),
        get<ObserveLoanStatusUseCase>(),
        get<ReturnLoanUseCase>(),
        get<RedeemCodeUseCase>(),
        get<GetRecordUseCase>(),
        get<MarkItemReadUseCase>(),
        get<UpdateSettingUseCase>(),
        get<CountRecordsUseCase>(),
        get<ObserveRecordUseCase>(),
        get<CatalogFilter>(),
        get<SyncStatusUseCase>(),
        get<ObserveStatusUseCase>(),
        get<ObserveDownloadStateUseCase>(),
        get<DownloadRecordService>(),
        androidApplication().baseContext.resources.getBoolean(R.bool.isDeleteEnabled),
        get<PlayerProvider>(),
        get<LocalFileCheckUseCase>(),
        get<FetchRecordsUseCase>(),
        get<GetFlagFlowUseCase>()
    )
}
