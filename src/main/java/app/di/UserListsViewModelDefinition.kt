/*
 * Creates a UserListsViewModel whose single dependency, the UI dispatcher, comes from the Koin
 * scope.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.lists.viewmodels.UserListsViewModel

internal class UserListsViewModelDefinition : Function2<Scope, ParametersHolder, UserListsViewModel> {
    /**
     * Each call returns a new view model, and Koin's get throws if UiDispatcher is not defined.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserListsViewModel {
        return UserListsViewModel(
            uiDispatcher = scope.get<UiDispatcher>()
        )
    }
}
