/*
 * Validates a password-change form and submits it, publishing each step as a state on a StateFlow
 * that the UI observes. savePassword launches a coroutine that sets LoadingState and runs
 * checkInputData. It then either publishes an InputError or calls the change-password use case. A
 * request failure becomes RequestError, and an emission sets a user flag before SuccessState is
 * published. The coroutine scope is opened in init and torn down in onCleared.
 */
package velvitro.reader_kotlin.ui.changepassword.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.usecase.ChangePasswordUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.UserFlagUseCase
import app.util.InputValidator

class ChangePasswordViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getStringValueUseCase: GetStringValueUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val postPatronsTermsAccepted: UserFlagUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * A save moves the state from InitialState to LoadingState, then to InputError, RequestError
     * or SuccessState.
     */
    sealed class ChangePasswordState {

        object InitialState : ChangePasswordState()

        object LoadingState : ChangePasswordState()

        data class InputError(val error: PasswordInputError) : ChangePasswordState()

        data class RequestError(val error: String?) : ChangePasswordState()

        object SuccessState : ChangePasswordState()
    }

    /**
     * Reasons a form is rejected before any request is sent; checkInputData reports only the first
     * one that applies.
     */
    sealed class PasswordInputError {

        object EmptyFieldsError : PasswordInputError()

        object InvalidNewPasswordError : PasswordInputError()

        object WrongCurrentPasswordError : PasswordInputError()

        object ConfirmationMismatchError : PasswordInputError()
    }

    /**
     * Written only inside savePassword's coroutine; stateUI exposes it read-only.
     */
    private val _stateUi: MutableStateFlow<ChangePasswordState> =
        MutableStateFlow(ChangePasswordState.InitialState)

    val stateUI: StateFlow<ChangePasswordState> get() = _stateUi

    init {
        initScope()
    }

    /**
     * Checks run in a fixed order and the first failure wins, so an empty confirmation plus a
     * wrong current password yields EmptyFieldsError; null means every check passed.
     */
    private fun checkInputData(
        currentPasswordInput: String,
        newPassword: String,
        confirmationNewPassword: String,
        currentPassword: String?
    ): PasswordInputError? {
        with(handlePreferences) {
            if (
                currentPasswordInput.isEmpty() ||
                newPassword.isEmpty() ||
                confirmationNewPassword.isEmpty()
            ) return PasswordInputError.EmptyFieldsError
            // Without an explicit current password, the stored one is used
            else if (currentPasswordInput != (currentPassword ?: activateUserPassword))
                return PasswordInputError.WrongCurrentPasswordError
            else if (!InputValidator.isValidPassword(newPassword))
                return PasswordInputError.InvalidNewPasswordError
            else if (newPassword != confirmationNewPassword)
                return PasswordInputError.ConfirmationMismatchError
        }
        return null
    }

    /**
     * The scope opened in init is torn down before the base cleanup runs.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * Returns the launched Job so a caller can wait on or cancel one save.
     */
    fun savePassword(
        currentPasswordInput: String,
        newPassword: String,
        confirmationNewPassword: String,
        currentPassword: String?
    ): Job {
        return launch(uiDispatcher) {
            // Loading is published even when validation then fails, so the UI sees LoadingState
            // briefly before InputError.
            _stateUi.value = ChangePasswordState.LoadingState

            checkInputData(currentPasswordInput, newPassword, confirmationNewPassword, currentPassword)?.let {
                _stateUi.value = ChangePasswordState.InputError(it)
                return@launch
            }

            // The password the user typed is sent as the old password, and the user ID and
            // "UserToken" preference are read at call time.
            changePasswordUseCase.changePassword(
                newPassword = newPassword,
                oldPassword = currentPasswordInput,
                userID = getStringValueUseCase.getStringValue(),
                sessions = handlePreferences.getStringPreference("UserToken")
            ).catch {
                // With no connection, an empty message is published instead of the exception text.
                if (isConnectionAvailable())
                    _stateUi.value = ChangePasswordState.RequestError(it.localizedMessage)
                else
                    _stateUi.value = ChangePasswordState.RequestError("")
            }.collect {
                // Any emission counts as success. If the flow completes without emitting, the
                // state stays at LoadingState. The library and the stored user info are told, as
                // ChangePassViewModel does, so a change asked for at log-in is not asked again.
                postPatronsTermsAccepted.execute(true, getStringValueUseCase.getStringValue()).collect()
                _stateUi.value = ChangePasswordState.SuccessState
            }

        }
    }

}
