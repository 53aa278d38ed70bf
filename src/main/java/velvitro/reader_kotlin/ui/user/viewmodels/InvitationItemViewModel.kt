/*
 * Holds the display state of one invitation row. bind copies the id and email from an InvitationUi
 * and maps its request state onto LiveData for remove and forward button visibility, email
 * editability and error text, plus the prompt label. Each state branch sets all four of the
 * visibility, read-only and error values, so rebinding a recycled row replaces whatever the
 * previous bind left. setError can override the error afterwards, and isEmailValid checks the
 * public email field, which can be reassigned outside bind.
 */
package velvitro.reader_kotlin.ui.user.viewmodels

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digcomp.R

import app.config.AccountType

import invitation.InvitationUi

import app.user.model.RequestState as InvitationState

import app.util.InputValidator

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class InvitationItemViewModel : BaseViewModel() {

    var email: String? = null

    var id: Int? = null

    var isSelected: Boolean = false

    private val _visibilityRemove = MutableLiveData<Int?>()
    val visibilityRemove: LiveData<Int?>
        get() = _visibilityRemove

    private val _visibilityForward = MutableLiveData<Int?>()
    val visibilityForward: LiveData<Int?>
        get() = _visibilityForward

    private val _emailReadOnly = MutableLiveData<Boolean?>()
    val emailReadOnly: LiveData<Boolean?>
        get() = _emailReadOnly

    private val _emailError = MutableLiveData<Int?>()
    val emailError: LiveData<Int?>
        get() = _emailError

    private val _promptEmail = MutableLiveData<Int?>()
    val promptEmail: LiveData<Int?>
        get() = _promptEmail

    fun bind(invitationUi: InvitationUi) {
        val session = handlePreferences.getConfigurationResponse()
        // The school label is chosen only when the configuration's customer type dbValue equals
        // the string form of AccountType.SCHOOL; a null configuration or type falls through to the
        // general label.
        if (session?.customerType?.dbValue == AccountType.SCHOOL.toString()) {
            _promptEmail.value = R.string.GUESTS_TEXT_BOX_LABEL_SCHOOL
        } else {
            _promptEmail.value = R.string.GUESTS_TEXT_BOX_LABEL
        }
        id = invitationUi.id
        email = invitationUi.email
        when (invitationUi.state) {
            InvitationState.Idle -> {
                _visibilityRemove.value = View.INVISIBLE
                _visibilityForward.value = View.INVISIBLE
                _emailReadOnly.value = true
                _emailError.value = null
            }
            InvitationState.Empty, InvitationState.Loading -> {
                // A row with id 0 in Empty or Loading keeps remove hidden, while any other id,
                // such as 5, shows it.
                _visibilityRemove.value = if (invitationUi.id == 0) View.INVISIBLE else View.VISIBLE
                _visibilityForward.value = View.INVISIBLE
                _emailReadOnly.value = false
                _emailError.value = null
            }
            InvitationState.Success -> {
                _visibilityRemove.value = View.INVISIBLE
                _visibilityForward.value = View.VISIBLE
                _emailReadOnly.value = true
                _emailError.value = null
            }
            is InvitationState.Error -> {
                _visibilityRemove.value = View.VISIBLE
                _visibilityForward.value = View.INVISIBLE
                _emailReadOnly.value = false
                try {
                    // Only the three listed codes get specific messages; any other message sets
                    // the error to 0, not null.
                    when ((invitationUi.state as InvitationState.Error).errorMessage) {
                        "EMAIL_DUPLICATE" -> _emailError.value = R.string.GUESTS_DUPLICATED_EMAIL
                        "EMAIL_INVITATION_ALREADY_EXISTS" -> _emailError.value = R.string.GUESTS_ERROR_ALREADY_INVITED
                        "EMAIL_ASSOCIATED_WITH_EXISTING_ACCOUNT" -> _emailError.value = R.string.GUESTS_ERROR_USED_INVITATION
                        else -> _emailError.value = 0
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Replaces only the error, so the visibilities and read-only flag from the last bind stay as
     * they were.
     */
    fun setError(error: Int) {
        _emailError.value = error
    }

    fun isEmailValid(): Boolean {
        // A null or empty email returns false before the validator runs, so the validator only
        // ever receives a non-empty string.
        return !email.isNullOrEmpty() && InputValidator.isValidEmail(email!!)
    }
}
