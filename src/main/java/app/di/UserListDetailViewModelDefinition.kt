/*
 * Builds UserListDetailViewModel for Koin from ten lookups by type in the scope. They cover the
 * dispatcher, record observers, FetchRecordsUseCase, GetStringValueUseCase, SearchRepository,
 * SettingsSource and IsEnabledUseCase. Runtime parameters are ignored.
 */
package app.di

import app.usecase.GetStringValueUseCase
import app.reading.usecase.ObserveRecordById
import app.reading.usecase.ObserveUserRecord
import app.reading.usecase.ObserveUserRecordById
import app.reading.usecase.ObserveUserRecordsPage
import app.records.usecase.FetchRecordsUseCase
import app.usecase.IsEnabledUseCase
import client.SettingsSource
import dispatchers.UiDispatcher
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.lists.viewmodels.UserListDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.usecase4.SearchRepository

/** Koin `viewModel` definition of [UserListDetailViewModel]. */
internal object UserListDetailViewModelDefinition : Lambda<UserListDetailViewModel>(2),
    Function2<Scope, ParametersHolder, UserListDetailViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): UserListDetailViewModel {
        // These calls use the single-argument form of get, which leaves qualifier and parameters
        // at their null defaults, the same as the explicit nulls used elsewhere. Arguments are
        // resolved left to right, so the first missing type throws and the rest are skipped.
        return UserListDetailViewModel(
            scope.get(UiDispatcher::class),
            scope.get(ObserveRecordById::class),
            scope.get(FetchRecordsUseCase::class),
            scope.get(ObserveUserRecordsPage::class),
            scope.get(GetStringValueUseCase::class),
            scope.get(SearchRepository::class),
            scope.get(SettingsSource::class),
            scope.get(ObserveUserRecord::class),
            scope.get(ObserveUserRecordById::class),
            scope.get(IsEnabledUseCase::class),
        )
    }

}
