package app.di

import dispatchers.UiDispatcher
import kotlin.jvm.functions.Function2
import velvitro.reader_kotlin.ui.usergroups.viewmodels.UserGroupsListViewModel

/**
 * Factory for [UserGroupsListViewModel] that resolves its dependencies from the scope.
 */
class UserGroupsListViewModelFactory : Function2<nz.a_2, kz.a_2, UserGroupsListViewModel> {
    /**
     * The params argument is ignored. The only dependency is the UI dispatcher resolved from the
     * scope, and every call builds a new view model.
     */
    override fun invoke(scope: nz.a_2, params: kz.a_2): UserGroupsListViewModel = UserGroupsListViewModel(
        uiDispatcher = scope.f(UiDispatcher::class, null, null),
    )

    /**
     * Stateless, so a single instance can serve every resolution.
     */
    companion object {
        val instance = UserGroupsListViewModelFactory()
    }
}
