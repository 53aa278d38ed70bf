/*
 * Builds a DrawerViewModel from account, repository, config, network, entries and user-group
 * collaborators resolved through Koin, plus one menu flag taken from app resources.
 */
package app.di

import app.usecase.GetConfigUseCase
import app.usecase.GetEntriesFlowUseCase
import app.repository2.VelvitroRepository
import app.repository2.UserAccountRepository
import es.velvitro.digcomp.R
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition
import account.GetUserGroupsUseCase
import app.network4.NetworkUtils
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel

/**
 * The trailing boolean is read from R.bool.showIntroductionOnMenu through the application context
 * each time this lambda runs, so it follows the resource value rather than any injected setting.
 */
internal val DrawerViewModelDefinition: Definition<DrawerViewModel> = {
    DrawerViewModel(
        get<UserAccountRepository>(),
        get<VelvitroRepository>(),
        get<GetConfigUseCase>(),
        get<NetworkUtils>(),
        get<GetEntriesFlowUseCase>(),
        get<GetUserGroupsUseCase>(),
        androidApplication().baseContext
            .resources.getBoolean(R.bool.showIntroductionOnMenu)
    )
}
