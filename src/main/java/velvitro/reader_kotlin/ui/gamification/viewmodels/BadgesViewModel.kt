/*
 * Loads badge data from a use case inside a coroutine scope owned by this view model. It exposes
 * the load status as a StateFlow and pushes the mapped items into an injected adapter. The scope
 * is set up in init and torn down in onCleared, so loadData belongs between the two. Each loadData
 * call starts a new collection, and that collection resets the state to Loading before any result
 * arrives.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import animation.CustomAnimator
import app.usecase3.GetItemList
import gamification.adapters.BadgeGroupAdapter
import gamification.mapping.toChallengeListUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject

class BadgesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val loadBadges: GetItemList
) : ScopedViewModel(uiDispatcher) {

    override fun onCleared() {
        // Tears down the scope started by initScope before the base cleanup runs.
        destroyScope()
        super.onCleared()
    }

    val customAnimator = CustomAnimator()
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState> = _viewState

    val adapter by inject<BadgeGroupAdapter>()

    init {
        initScope()
    }

    fun loadData() {
        launch(uiDispatcher) {
            loadBadges
                .load()
                .onStart {
                    _viewState.value = ViewState.Loading
                }.catch {
                    // A failed load is reported as Offline when no connection is available.
                    // Otherwise it becomes Error, carrying the exception message or an empty
                    // string when there is none.
                    if (isConnectionAvailable())
                        _viewState.value = ViewState.Error(it.localizedMessage.orEmpty())
                    else
                        _viewState.value = ViewState.Offline
                }.collect { badges ->
                    _viewState.value = ViewState.Loaded
                    val items = badges.map { it.toChallengeListUi() }
                    adapter.replaceItems(items)
                }
        }
    }

    sealed class ViewState {
        object Loading : ViewState()
        object Loaded : ViewState()
        data class Error(val error: String) : ViewState()
        object Offline : ViewState()
    }
}
