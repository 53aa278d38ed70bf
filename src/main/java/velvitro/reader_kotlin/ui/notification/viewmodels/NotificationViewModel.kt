/*
 * Keeps the notification list in an injected adapter and reports to the screen through three
 * channels: a StateFlow of Event-wrapped ViewState values, a BadgeState flow for the unread count,
 * and a LiveData of errors. The adapter drives paging, opening and selection through the callbacks
 * set in init. Every load, mark-read and delete runs as a coroutine in the scope that init starts
 * and onCleared destroys. After a page arrives or a mark-read succeeds, the unread count is
 * fetched again, and after a delete the list reloads from the first page.
 */
package velvitro.reader_kotlin.ui.notification.viewmodels

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.Event
import app.library.model.Notification
import app.usecase.GetCountFlowUseCase
import app.usecase.GetNotificationsByIdsUseCase
import app.usecase.GetPagedItemsUseCase
import app.usecase.GetReadStatusUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import mv.NotificationListAdapter
import org.koin.core.component.inject
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.notification.domain.UiNotification

/**
 * The notification list of the More section and the unread badge of the drawer: pages the
 * patron's notifications into the adapter, opens one (marking it read), and deletes or marks read
 * a selection or all of them.
 */
class NotificationViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getNotifications: GetPagedItemsUseCase,
    private val deleteNotifications: GetNotificationsByIdsUseCase,
    private val markNotificationsRead: GetReadStatusUseCase,
    private val getUnreadCount: GetCountFlowUseCase,
    private val isWide: Boolean,
) : ScopedViewModel(uiDispatcher) {

    /**
     * Injected from Koin and held by the view model, so the list and its selection stay with the
     * view model rather than the fragment's view.
     */
    val adapter: NotificationListAdapter by inject()

    private val _viewState = MutableStateFlow(Event<ViewState>(ViewState.Idle))
    val viewState: StateFlow<Event<ViewState>> get() = _viewState

    private val _badgeState = MutableStateFlow(BadgeState())
    val badgeState: StateFlow<BadgeState> get() = _badgeState

    private val _showError = MutableLiveData<Event<Throwable>>()
    val showError: LiveData<Event<Throwable>> = _showError

    private var needsPreselect = false
    private var activity: AppCompatActivity? = null

    init {
        // initScope runs first because loadUnreadCount launches a coroutine straight away.
        initScope()
        initListeners()
        loadUnreadCount()
    }

    private fun setState(state: ViewState) {
        _viewState.value = Event(state)
    }

    private fun initListeners() {
        // The adapter asks for further pages with its own offset and limit.
        adapter.setOnMoveListener { offset, limit -> loadData(offset, limit) }
        adapter.setOnNotificationClick { openNotification(it) }
        adapter.setMultiSelectListener { setState(ViewState.SelectAll(it)) }
        adapter.setSelectionListener { setState(ViewState.ToolbarState(it)) }
        adapter.setOnSelectionCleared { setState(ViewState.HideSelectAll) }
        // needsPreselect is cleared on the first non-empty list, so each request opens at most one
        // notification automatically.
        adapter.setOnListLoaded { list ->
            // On wide layouts the first notification is opened so the side pane is not empty.
            if (needsPreselect && list.isNotEmpty()) {
                needsPreselect = false
                openNotification(list.first())
            }
        }
    }

    fun setNeedsPreselect(needsPreselect: Boolean) {
        // Ignored unless isWide, so narrow layouts never open a notification automatically.
        this.needsPreselect = needsPreselect && isWide
    }

    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun loadData(offset: Int = 0, limit: Int = PaginationRecyclerView.PAGE_SIZE) = launch {
        getNotifications.getPagedItems(offset, limit)
            .onStart {
                // Only the first page, at offset 0, shows Loading; later pages load without that
                // state.
                if (offset == 0) setState(ViewState.Loading)
            }.catch {
                // A failed later page keeps emptyData false when earlier items are present, while
                // a failed first load gives Content(false, true).
                setState(ViewState.Content(success = false, emptyData = adapter.itemCount == 0))
            }.collect { notifications ->
                adapter.addNotifications(offset, notifications.map { it.toUiNotification() }.toMutableList())
                setState(ViewState.Content(success = true, emptyData = adapter.itemCount == 0))
                // The badge is refreshed after every page.
                loadUnreadCount()
            }
    }

    private fun loadUnreadCount() = launch {
        // Errors are dropped and the badge keeps its last value; a count of 3 becomes the text
        // "3".
        getUnreadCount.getCount()
            .catch { }
            .collect { _badgeState.value = BadgeState(count = "$it") }
    }

    private fun openNotification(notification: UiNotification) {
        // OpenNotification is sent on every open, but the read request goes out only for unread
        // ones.
        setState(ViewState.OpenNotification(notification))
        if (notification.unread) {
            markRead(listOf(notification))
        }
    }

    private fun markRead(notifications: List<UiNotification>) = launch {
        // The items still carry unread as true when sent; if the call throws, nothing changes and
        // the count is not fetched again.
        markNotificationsRead.getReadStatusList(notifications.map { it.toNotification() })
            .catch { }
            .collect { success ->
                if (success) {
                    // Flags and rows change only when the result is success; the count is fetched
                    // again in either case.
                    notifications.forEach {
                        it.unread = false
                        adapter.refreshNotification(it.notificationId)
                    }
                }
                loadUnreadCount()
            }
    }

    fun markedAllRead() {
        // Only unread items are sent, and each adapter item is cast to UiNotification.
        markRead(adapter.getItemsList().map { it as UiNotification }.filter { it.unread })
    }

    fun notifyCancelNotifications(notifications: List<UiNotification>) {
        delete(notifications.map { it.notificationId })
    }

    fun deleteAllNotifications() {
        // Only the ids of items already loaded into the adapter are sent.
        delete(adapter.getItemsList().map { (it as UiNotification).notificationId })
    }

    private fun delete(notificationIds: List<String>) = launch {
        // Loading is shown for the whole call; on failure the error is posted and the state
        // returns to Idle, and on success the selection is cleared and the list reloads from
        // offset 0.
        deleteNotifications.getNotificationsByIds(notificationIds)
            .onStart { setState(ViewState.Loading) }
            .catch {
                _showError.value = Event(it)
                initUiState()
            }.collect {
                adapter.cancelSelection()
                setState(ViewState.HideSelectAll)
                loadData()
            }
    }

    /**
     * Clears the current state, so a dialog or navigation is not shown again.
     */
    fun initUiState() {
        setState(ViewState.Idle)
    }

    fun notifyOnHiddenChanged(hidden: Boolean) {
        // Hiding the screen drops the selection and selection mode and clears any pending state.
        if (hidden) {
            adapter.cancelSelection()
            adapter.setSelectionMode(false)
            initUiState()
        }
    }

    fun onDestroyView() {
        activity = null
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    private fun Notification.toUiNotification() =
        UiNotification(notificationId, subject, content, dateCreated, unread, false)

    private fun UiNotification.toNotification() =
        Notification(notificationId, subject, content, dateCreated, unread)

    /**
     * The count is kept as text and starts at "0".
     */
    data class BadgeState(val count: String = "0")

    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        data class Content(val success: Boolean = false, val emptyData: Boolean = false) : ViewState()
        data class OpenNotification(val notification: UiNotification) : ViewState()
        data class DeleteNotifications(val notifications: List<UiNotification>) : ViewState()
        object HideSelectAll : ViewState()
        data class SelectAll(val selected: Boolean) : ViewState()
        data class ToolbarState(val hidden: Boolean) : ViewState()
    }
}
