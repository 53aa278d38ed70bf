/*
 * Assembles an EditUserListViewModel from five scope-resolved dependencies: a dispatcher, a
 * string-value lookup, two list-observing use cases and configuration access.
 */
package app.di

import dispatchers.UiDispatcher
import app.usecase.GetStringValueUseCase
import app.reading.usecase.ObserveCreatedList
import app.reading.usecase.ObserveListUpdate
import app.usecase.GetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.lists.viewmodels.EditUserListViewModel

internal class EditUserListViewModelDefinition : Function2<Scope, ParametersHolder, EditUserListViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditUserListViewModel {
        // Arguments resolve in source order, so the first failing scope.get throws and no later
        // dependency is looked up.
        return EditUserListViewModel(
            dispatcher = scope.get<UiDispatcher>(),
            getLocalUserId = scope.get<GetStringValueUseCase>(),
            postUserList = scope.get<ObserveCreatedList>(),
            putUserList = scope.get<ObserveListUpdate>(),
            getConfiguration = scope.get<GetConfigUseCase>()
        )
    }
}
