/*
 * Backs an invitations screen: it loads existing invitations into an injected adapter, lets the
 * user add blank email rows up to maxInvitations, and sends or forwards invitations through
 * use-case flows. Each flow sets LoadingState when it starts, then ContentState on emission, or an
 * error outcome on failure. One-shot outcomes are published as Event-wrapped LiveData. Listeners
 * wired into the adapter in init call back into this class, keeping the confirm button and the
 * add-email visibility in step with the rows.
 */
package velvitro.reader_kotlin.ui.user.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics3.AnalyticsTracker
import app.common.Event
import app.user.adapters.InvitationAdapter
import usecase.account.ForwardInvitationUseCase
import app.usecase.GetConfigUseCase
import usecase.account.GetInvitationsUseCase
import usecase.account.SendInvitationsUseCase
import app.user.model.RequestState
import invitation.InvitationUi
import mapper.toInvitationUi
import app.config.AccountType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.models.SendInvitationException
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.get
import org.koin.core.component.inject

internal class InvitationsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val loadInvitations: GetInvitationsUseCase,
    private val sendInvitations: SendInvitationsUseCase,
    private val forwardInvitation: ForwardInvitationUseCase,
    private val getConfiguration: GetConfigUseCase,
) : ScopedViewModel(uiDispatcher) {

    /**
     * Starts at 0 and is only read here, so until a caller assigns it, recalculateMaxInvitations
     * hides the add-email control for any row count (0 < 0 is false, giving GONE).
     */
    var maxInvitations: Int = 0

    val adapter: InvitationAdapter by inject()

    private val _confirmButtonEnabled = MutableLiveData<Boolean>()
    val confirmButtonEnabled = _confirmButtonEnabled as LiveData<Boolean>

    sealed class ViewState {
        object Idle : ViewState()
        object ErrorState : ViewState()
        object ContentState : ViewState()
        object NoConnectionState : ViewState()
        object LoadingState : ViewState()
    }

    /**
     * Starts Idle; loadData, onClickConfirm and forwardInvitation each switch it to LoadingState
     * as their flow starts.
     */
    internal val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    private val _showForwardInvitationOk = MutableLiveData<Event<Boolean>>()
    val showForwardInvitationOk = _showForwardInvitationOk as LiveData<Event<Boolean>>

    private val _showForwardInvitationError = MutableLiveData<Event<Boolean>>()
    val showForwardInvitationError = _showForwardInvitationError as LiveData<Event<Boolean>>

    private val _showInvitationSentOk = MutableLiveData<Event<Boolean>>()
    val showInvitationSentOk = _showInvitationSentOk as LiveData<Event<Boolean>>

    private val _showInvitationSentError = MutableLiveData<Event<Boolean>>()
    val showInvitationSentError = _showInvitationSentError as LiveData<Event<Boolean>>

    private val _visibilityAddEmail = MutableLiveData<Int>()
    val visibilityAddEmail = _visibilityAddEmail as LiveData<Int>

    private val _onClickBack = MutableLiveData<Event<Boolean>>()
    val onClickBack = _onClickBack as LiveData<Event<Boolean>>

    private val analytics: AnalyticsTracker = get()


    /**
     * initScope runs before the listeners are attached, so any launch they trigger already has a
     * scope to run in.
     */
    init {
        initScope()
        adapter.apply {
            removeListener = { invitation ->
                analytics.trackEvent("EVENT_REMOVE_GUEST_EMAIL")
                this@InvitationsViewModel.removeInvitation(invitation)
            }
            // Confirm is enabled only while the adapter reports at least one email to invite; an
            // invalid email disables it outright.
            validEmailListener = {
                _confirmButtonEnabled.value = getEmailsToInvite().isNotEmpty()
            }
            invalidEmailListener = {
                _confirmButtonEnabled.value = false
            }
            forwardListener = { invitation ->
                forwardInvitation(invitation)
            }
        }
    }

    /**
     * A false emission still returns the screen to ContentState but shows no success message; a
     * failure shows the forward error and also returns to content.
     */
    private fun forwardInvitation(invitation: InvitationUi) {
        analytics.trackEvent("EVENT_RESENT_INVITATION")
        launch {
            forwardInvitation.invoke(invitation.id)
                .onStart {
                    _viewState.value = ViewState.LoadingState
                }
                .catch {
                    _showForwardInvitationError.value = Event(true)
                    _viewState.value = ViewState.ContentState
                }
                .collect {
                    _viewState.value = ViewState.ContentState
                    if (it) {
                        _showForwardInvitationOk.value = Event(true)
                    }
                }
        }
    }

    /**
     * With maxInvitations 5, four rows give VISIBLE (4 < 5) and five rows give GONE.
     */
    internal fun recalculateMaxInvitations() {
        _visibilityAddEmail.value = if (adapter.itemCount < maxInvitations) View.VISIBLE else View.GONE
    }

    private fun removeInvitation(invitation: InvitationUi) {
        _confirmButtonEnabled.value = adapter.getEmailsToInvite().isNotEmpty()
        adapter.removeInvitation(invitation)
        recalculateMaxInvitations()
    }

    /**
     * The new row's id is the current item count, so with two rows it gets id 2; its email is
     * empty, so confirm stays disabled until the adapter's valid-email listener fires.
     */
    fun addEmail() {
        analytics.trackEvent("EVENT_ADD_GUEST_EMAIL")
        _confirmButtonEnabled.value = false

        adapter.addInvitation(
            InvitationUi(
                id = adapter.itemCount,
                email = "",
                createdAt = 0L,
                state = RequestState.Empty
            )
        )
        recalculateMaxInvitations()
    }

    fun getMaxNumberInvitations(): Int {
        // Falls back to 0 when no config is available.
        return getConfiguration.getConfig()?.maxNumberInvitations ?: 0
    }

    fun isSchool(): Boolean {
        // The safe-call chain makes this false when the config or its customer type is missing,
        // since null.equals(...) is false.
        return getConfiguration.getConfig()?.customerTypeData?.dbValue.equals(AccountType.SCHOOL.toString())
    }

    /**
     * On failure, isConnectionAvailable picks NoConnectionState over ErrorState; an empty result
     * adds one blank row instead, so the list is never left empty after a load.
     */
    fun loadData() {
        launch {
            loadInvitations()
                .onStart {
                    _viewState.value = ViewState.LoadingState
                }
                .catch {
                    _viewState.value = if (isConnectionAvailable()) {
                        ViewState.ErrorState
                    } else {
                        ViewState.NoConnectionState
                    }
                }.collect {
                    if (it.isEmpty()) {
                        addEmail()
                    } else {
                        adapter.replaceInvitations(it.map { it.toInvitationUi() })
                    }
                    _viewState.value = ViewState.ContentState
                    recalculateMaxInvitations()
                }
        }
    }


    override fun onCleared() {
        // The scope is destroyed before super.onCleared so that running collections stop with the
        // view model.
        destroyScope()
        super.onCleared()
    }

    fun onClickCancel() {
        _onClickBack.value = Event(true)
    }

    /**
     * Returns the Job so callers can wait on it; nothing is sent unless there are emails and
     * confirm is currently enabled.
     */
    fun onClickConfirm(): Job = launch {
        analytics.trackEvent("EVENT_SENT_INVITATION")

        val invitations = adapter.getEmailsToInvite()

        if (invitations.isNotEmpty() && _confirmButtonEnabled.value == true) {
            sendInvitations(invitations)
                .onStart {
                    _viewState.value = ViewState.LoadingState
                }
                .catch {
                    _viewState.value = ViewState.ContentState
                    // A SendInvitationException marks each failed email with its cause and
                    // refreshes the unsent invitations; the error message shows only if some users
                    // failed, otherwise success is shown. Any other exception shows the error
                    // message.
                    if (it is SendInvitationException) {
                        it.unsentUsers.forEach {
                            adapter.updateInvitationError(it.guestEmail, it.cause)
                        }
                        it.unsentInvitations.forEach {
                            adapter.updateInvitation(it.toInvitationUi())
                        }

                        if (it.unsentUsers.isNotEmpty()) {
                            _showInvitationSentError.value = Event(true)
                        } else {
                            _showInvitationSentOk.value = Event(true)
                        }
                    } else {
                        _showInvitationSentError.value = Event(true)
                    }
                }.collect {
                    // Each invitation returned by the send flow replaces its row in the adapter
                    // before the success message is raised.
                    _viewState.value = ViewState.ContentState
                    it.map { sent -> sent.toInvitationUi() }.forEach { invitation ->
                        adapter.updateInvitation(invitation)
                    }
                    _showInvitationSentOk.value = Event(true)
                }
        }
    }
}
