/*
 * Holds the user-groups screen state as a StateFlow that starts as Loading and switches to a
 * successful Content once groups are supplied. setUserGroups publishes that Content and also keeps
 * its own reference to the groups.
 */
package velvitro.reader_kotlin.ui.usergroups.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi

class UserGroupsViewModel(uiDispatcher: CoroutineDispatcher) :
    ScopedViewModel(uiDispatcher) {

    sealed class UiState {
        data class Content(
            val success: Boolean = false,
            private val userGroups: UserGroupsUi? = null,
            val errorMessage: String? = null
        ) : UiState() {
            fun getUserGroups(): UserGroupsUi? {
                return userGroups
            }
        }

        object Loading : UiState()
    }

    /**
     * Created lazily through ViewStateFactory, so the first read of viewState or the first
     * setUserGroups call builds the flow in the Loading state.
     */
    private val _viewState: MutableStateFlow<UiState> by lazy(ViewStateFactory)
    val viewState: StateFlow<UiState> get() = _viewState

    private var userGroups: UserGroupsUi? = null

    fun setUserGroups(userGroups: UserGroupsUi) {
        // Each call replaces the state, but a StateFlow skips a value equal to the current one, so
        // passing equal groups again emits nothing new.
        _viewState.value = UiState.Content(
            userGroups = userGroups,
            success = true
        )
        this.userGroups = userGroups
    }

    private object ViewStateFactory : kotlin.Function0<MutableStateFlow<UiState>> {
        override fun invoke(): MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)
    }
}
