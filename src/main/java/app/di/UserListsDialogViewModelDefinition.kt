/*
 * Builds a UserListsDialogViewModel from the UI dispatcher and four use cases or loaders resolved
 * from the Koin scope.
 */
package app.di

import dispatchers.UiDispatcher
import app.usecase.GetStringValueUseCase
import app.reading.usecase.ObserveRecordsList
import app.usecase4.UserItemLoader
import app.usecase4.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.commons.viewmodel.UserListsDialogViewModel

internal class UserListsDialogViewModelDefinition : Function2<Scope, ParametersHolder, UserListsDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserListsDialogViewModel {
        // Arguments are looked up in source order, so a missing definition throws at that lookup
        // and stops construction.
        return UserListsDialogViewModel(
            uiDispatcher = scope.get<UiDispatcher>(),
            getLocalUserId = scope.get<GetStringValueUseCase>(),
            getUserLists = scope.get<ObserveRecordsList>(),
            postRecordToList = scope.get<UserItemLoader>(),
            deleteRecordFromList = scope.get<SearchRepository>()
        )
    }
}
