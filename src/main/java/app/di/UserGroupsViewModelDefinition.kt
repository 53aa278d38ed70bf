package app.di

import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.usergroups.viewmodels.UserGroupsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// viewModel definition
internal val UserGroupsViewModelDefinition:
        Function2<Scope, ParametersHolder, UserGroupsViewModel> = { scopeArg, _ ->
    UserGroupsViewModel(
        uiDispatcher = scopeArg.get(UiDispatcher::class, null, null))
}
