/*
 * Holds the display state for one list of user groups. The state starts as ViewStateInitial, and
 * setGroups replaces it with Content, passing a non-empty list to the injected adapter along with
 * whether those groups are owned.
 */
package velvitro.reader_kotlin.ui.usergroups.viewmodels

import app.usergroups.view.UserGroupsAdapter
import dispatchers.UiDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupUi
import org.koin.core.component.inject

class UserGroupsListViewModel(
    uiDispatcher: UiDispatcher
) : ScopedViewModel(uiDispatcher) {

    /**
     * A StateFlow keeps only the latest value and skips a value equal to the current one. Because
     * Content is a data class, two empty results in a row emit only once.
     */
    private val _viewState by lazy { MutableStateFlow<ViewState>(ViewState.ViewStateInitial) }
    val viewState: StateFlow<ViewState>
        get() = _viewState

    val groupListAdapter: UserGroupsAdapter by inject()

    fun setGroups(groups: List<UserGroupUi>?, isOwned: Boolean) {
        // Null and empty input are treated alike. Both set emptyData and leave the adapter holding
        // its previous groups.
        if (groups.isNullOrEmpty()) {
            _viewState.value = ViewState.Content(success = true, emptyData = true)
        } else {
            groupListAdapter.setUserGroups(groups, isOwned)
            _viewState.value = ViewState.Content(success = true)
        }
    }

    sealed class ViewState {
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()

        object ViewStateInitial : ViewState()
    }
}
