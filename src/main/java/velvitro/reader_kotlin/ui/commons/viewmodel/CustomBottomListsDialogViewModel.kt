/*
 * Drives a bottom dialog of user lists. loadData hands the lists to an adapter resolved from Koin.
 * A click on a row toggles that entry through the adapter and then publishes it once as an Event
 * on onItemChecked. onClickCreateList tracks an analytics event and then signals, also as an
 * Event, that a new list should be created. The coroutine scope is opened in init and closed in
 * onCleared, before the superclass cleanup runs.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import analytics3.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.Event
import du.UserListsAdapter
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import org.koin.core.component.get
import usecases.settings.IsFeatureFourEnabled

class CustomBottomListsDialogViewModel(
    uiDispatcher: UiDispatcher,
    private val isAccessibilityActive: IsFeatureFourEnabled
) : ScopedViewModel(uiDispatcher) {

    val adapter: UserListsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ get() }

    /**
     * The listener below writes _onItemChecked, which is declared after this block. That works
     * only because the lambda runs on a later click, after construction has finished.
     */
    init {
        initScope()
        adapter.onItemClickListener = {
            when(it.selected) {
                true -> unCheckedItem(it)
                else -> checkedItem(it)
            }
            _onItemChecked.value = Event(it)
        }
    }

    private val _viewState = MutableLiveData<ViewState>(ViewState.Idle)
    val viewState: LiveData<ViewState>
        get() = _viewState
    sealed class ViewState {
        object Loading : ViewState()
        object Idle : ViewState()
    }

    private val _onItemChecked = MutableLiveData<Event<UserListsDialogUi>>()
    val onItemChecked: LiveData<Event<UserListsDialogUi>>
        get() = _onItemChecked

    private val _onClickCreateNewList = MutableLiveData<Event<Boolean>>()
    val onClickCreateNewList: LiveData<Event<Boolean>>
        get() = _onClickCreateNewList

    private fun checkedItem(userListDialogUi: UserListsDialogUi) {
        adapter.selectItem(userListDialogUi)
    }

    private fun unCheckedItem(userListDialogUi: UserListsDialogUi) {
        adapter.deselectItem(userListDialogUi)
    }

    fun isAccessibilityActive() = isAccessibilityActive.isFeatureFourEnabled()

    fun loadData(list: ArrayList<UserListsDialogUi>) {
        adapter.setItems(list)
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun onClickCreateList() {
        // The tracker is resolved from Koin on every call, not cached.
        get<AnalyticsTracker>().trackEvent("EVENT_CREATE_LIST")
        _onClickCreateNewList.value = Event(true)
    }
}
