/*
 * Drives the change-password screen. savePassword sends the new and old password with the user ID
 * and session, and for each result the request flow emits it fires a separate terms-accepted
 * request and moves the state to TermsAccepted. Screen state lives in one MutableStateFlow,
 * exposed read-only as viewState and starting at Idle. Launches run in the scope created in init
 * and destroyed in onCleared.
 */
package velvitro.reader_kotlin.ui.changePass.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.usecase.ChangePasswordUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.UserFlagUseCase

class ChangePassViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val userID: GetStringValueUseCase,
    private val postPatronsNewPassword: ChangePasswordUseCase,
    private val postPatronsTermsAccepted: UserFlagUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Written only by savePassword; postTermsAccepted never touches it.
     */
    private val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Idle)

    init {
        initScope()
    }

    val viewState: StateFlow<ViewState>
        get() = _viewState

    private fun postTermsAccepted() {
        // Runs in its own coroutine, so savePassword's collector sets TermsAccepted without
        // waiting for this request to finish.
        launch {
            postPatronsTermsAccepted.execute(
                enabled = true,
                userID = userID.getStringValue()
            ).collect(
                collector = TermsAcceptedCollector
            )
        }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun savePassword(newPass: String, currentPass: String, sessionId: String) = launch {
        postPatronsNewPassword.changePassword(
            newPassword = newPass,
            oldPassword = currentPass,
            userID = userID.getStringValue(),
            sessions = sessionId
        )
            .onStart {
                // Set as soon as collection begins, before the change request yields any result or
                // error.
                _viewState.value = ViewState.PasswordSaved
            }.catch {
                // Without a connection the failure carries an empty message instead of the
                // exception's text.
                if (isConnectionAvailable())
                    _viewState.value = ViewState.RequestFailure(it.localizedMessage)
                else _viewState.value = ViewState.RequestFailure("")
            }.collect {
                postTermsAccepted()
                _viewState.value = ViewState.TermsAccepted
            }
    }

    sealed class ViewState {
        object PasswordSaved : ViewState()
        object Idle : ViewState()
        object TermsAccepted : ViewState()

        data class RequestFailure(
            val error: String?
        ) : ViewState()
    }

    // The result of accepting the terms is ignored.
    private object TermsAcceptedCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = Unit
    }
}
