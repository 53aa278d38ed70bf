/*
 * Builds a MoreViewModel from the UI dispatcher, the count, config, client-library and entries use
 * cases and the reader settings, all resolved by Koin in constructor order.
 */
package app.di

import app.usecase.GetClientLibraryUseCase
import app.usecase.GetConfigUseCase
import app.usecase.GetCountFlowUseCase
import app.usecase.GetEntriesFlowUseCase
import dispatchers.UiDispatcher
import es.velvitro.digcomp.R
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition
import velvitro.reader_kotlin.ui.more.viewmodels.MoreViewModel
import usecase.account.ReaderSettings

/**
 * The final flag reads R.bool.showIntroductionOnMenu, the same resource DrawerViewModelDefinition
 * passes to DrawerViewModel, so both screens follow one resource value.
 */
internal val MoreViewModelDefinition: Definition<MoreViewModel> = {
    MoreViewModel(
        get<UiDispatcher>(),
        get<GetCountFlowUseCase>(),
        get<GetConfigUseCase>(),
        get<GetClientLibraryUseCase>(),
        get<GetEntriesFlowUseCase>(),
        get<ReaderSettings>(),
        androidApplication().baseContext
            .resources.getBoolean(R.bool.showIntroductionOnMenu)
    )
}
