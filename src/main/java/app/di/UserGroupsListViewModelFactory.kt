/*
 * Builds a UserGroupsListViewModel whose only dependency, the UI dispatcher, comes from a Koin
 * scope.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.usergroups.viewmodels.UserGroupsListViewModel

/**
 * Factory for [UserGroupsListViewModel] that resolves its dependencies from the scope.
 */
class UserGroupsListViewModelFactory : Function2<Scope, ParametersHolder, UserGroupsListViewModel> {
    /**
     * params is unused, and each call creates a new view model. Any new constructor argument needs
     * a matching scope.get call here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UserGroupsListViewModel = UserGroupsListViewModel(
        uiDispatcher = scope.get(UiDispatcher::class, null, null),
    )

    companion object {
        // The factory holds no state, so one shared instance serves all lookups.
        val instance = UserGroupsListViewModelFactory()
    }
}
