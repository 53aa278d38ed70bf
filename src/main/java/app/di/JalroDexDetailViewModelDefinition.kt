/*
 * Wires a JalroDexDetailViewModel from six scope-resolved dependencies: the UI dispatcher plus
 * five user, record and string-lookup use cases.
 */
package app.di

import dispatchers.UiDispatcher
import app.user.usecase.FetchJalroDexUseCase
import app.usecase.GetStringValueUseCase
import app.user.usecase.FetchUserListUseCase
import app.user.usecase.FetchUserItemsByIdsUseCase
import app.records.usecase.FetchRecordsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.authors.viewmodels.JalroDexDetailViewModel

internal class JalroDexDetailViewModelDefinition : Function2<Scope, ParametersHolder, JalroDexDetailViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JalroDexDetailViewModel {
        // Resolution follows argument order, so the first missing definition makes Koin's get
        // throw before the view model is built.
        return JalroDexDetailViewModel(
            uiDispatcher = scope.get<UiDispatcher>(),
            getJalroDex = scope.get<FetchJalroDexUseCase>(),
            getLocalUserId = scope.get<GetStringValueUseCase>(),
            unFollowAllAuthors = scope.get<FetchUserListUseCase>(),
            unFollowAuthors = scope.get<FetchUserItemsByIdsUseCase>(),
            getEmptySearch = scope.get<FetchRecordsUseCase>()
        )
    }
}
