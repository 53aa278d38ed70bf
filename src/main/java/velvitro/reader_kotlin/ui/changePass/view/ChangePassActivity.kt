/*
 * Lets the signed-in user change their password and returns RESULT_OK once the change is
 * confirmed. onCreate assigns the binding first, starts collecting view-model states into
 * updateUI, then wires the listeners and fills in the user's name and photo. Typing triggers live
 * field errors. The save button runs submitForm, which checks the input in a fixed order before
 * calling viewModel.savePassword. The states the view model emits then drive the loading indicator
 * and the dialogs.
 */
package velvitro.reader_kotlin.ui.changePass.view

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseActivity
import app.ui.binding.ChangedPassBinding
import app.ui2.showAlertDialogFromResources
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel.ViewState
import app.repository.LocalFileDataSource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.setupToolbar
import app.util.InputValidator

class ChangePassActivity : BaseActivity() {

    /**
     * Supplies the stored user name, password and session id that this screen reads synchronously.
     */
    private val session: LocalFileDataSource by inject()

    private val viewModel: ChangePassViewModel by viewModel()
    /**
     * Assigned as the first step of onCreate; listeners, the state collector and populateFields
     * all read it, so they must run after that assignment.
     */
    private lateinit var binding: ChangedPassBinding

    /**
     * super is not called, so the activity is not finished here; the success dialog's positive
     * button is the only path in this class that calls finish.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChangedPassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupBaseViews()
        setupToolbar(
            this,
            getString(R.string.USER_DATA_NEW_PASSWORD),
            false
        )

        // Collection is suspended while the activity is below STARTED, so states that arrive in
        // the background reach updateUI only after the screen is visible again.
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(::updateUI)
        }

        showSystemBars()

        bindListeners()

        populateFields()
    }

    private fun bindListeners() {
        binding.changePasswordLayout.editNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Every edit re-checks the new password's format, and through validatePassword also
            // re-checks the confirmation field.
            override fun afterTextChanged(str: Editable) {
                validatePassword(str)
            }
        })

        binding.changePasswordLayout.editConfirmNewPassword.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(str: Editable) {
                validateConfirmation(str.toString())
            }
        })

        binding.saveButton.setOnClickListener {
            submitForm()
        }
    }

    private fun populateFields() {
        binding.userNameText.text = session.getUserName()
        binding.userPhoto.loadUserPhoto()
    }

    private fun submitForm() {
        val changePassword = binding.changePasswordLayout
        val oldPassword = changePassword.editOldPassword.text
        val newPassword = changePassword.editNewPassword.text
        val confirmPassword = changePassword.editConfirmNewPassword.text

        // Any one of the three fields being null or empty produces a single generic error, and no
        // further checks run.
        if (oldPassword == null || newPassword == null || confirmPassword == null
            || oldPassword.isEmpty()
            || newPassword.isEmpty()
            || confirmPassword.isEmpty()
        ) {
            showEmptyPasswordError()
            return
        }

        val oldPass = oldPassword.toString()
        val newPass = newPassword.toString()
        val confirmPass = confirmPassword.toString()

        // The old password is compared with the locally stored one before any request, so a wrong
        // value never reaches the view model.
        if (oldPass != session.getPassword()) {
            showPasswordChangeError()
            return
        }

        // The format is checked again on submit because the live error does not block the button.
        if (!InputValidator.isValidPassword(newPass)) {
            showInvalidFormatError()
            return
        }

        // For example, new "Abc12345" with confirmation "Abc1234" stops here with the mismatch
        // dialog.
        if (!newPass.contentEquals(confirmPass)) {
            showPasswordMismatchError()
            return
        }

        // The argument order is new password, then old password, then session id.
        viewModel.savePassword(newPass, oldPass, session.getSessionId())
    }

    private fun showEmptyPasswordError() {
        showErrorMessage(
            this@ChangePassActivity,
            getString(R.string.STRING_ERROR_MESSAGE_DIALOG_EMPTY_PASSWORD)
        )
    }

    private fun showPasswordMismatchError() {
        showErrorMessage(
            this@ChangePassActivity,
            getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH)
        )
    }

    private fun showSystemBars() {
        // API 30 and above show the bars through the insets controller; older versions clear the
        // fullscreen flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            if (controller != null) {
                controller.show(WindowInsets.Type.systemBars())
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun showPasswordChangeError() {
        showErrorMessage(
            this@ChangePassActivity,
            getString(R.string.USER_DATA_CHANGE_PASSWORD_ERROR)
        )
    }

    private fun showInvalidFormatError() {
        showErrorMessage(
            this@ChangePassActivity,
            getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT)
        )
    }

    private fun updateUI(state: ViewState) {
        val binding = binding
        when (state) {
            is ViewState.RequestFailure -> {
                binding.loadingView.visibility = View.INVISIBLE
                // A non-empty message from the view model is shown as is; a null or "" message
                // falls back to the no-connection dialog.
                if (!state.error.isNullOrEmpty()) {
                    showErrorMessage(
                        this@ChangePassActivity,
                        state.error
                    )
                } else {
                    showAlertDialogFromResources(
                        this@ChangePassActivity,
                        true,
                        R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
                        R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                        R.string.REUSABLE_KEY_ACCEPT
                    )
                }
            }

            is ViewState.TermsAccepted -> {
                // Treated as success: hides the loading indicator and, on accept, reports
                // RESULT_OK to the caller and closes the screen.
                binding.loadingView.visibility = View.INVISIBLE
                showAlertDialogFromResources(
                    this@ChangePassActivity,
                    false,
                    R.string.ALERT_TITLE_ATTENTION,
                    R.string.USER_DATA_SUCCESS_MESSAGE,
                    R.string.REUSABLE_KEY_ACCEPT,
                    onPositive = {
                        this@ChangePassActivity.setResult(Activity.RESULT_OK)
                        this@ChangePassActivity.finish()
                    }
                )
            }

            is ViewState.PasswordSaved -> {
                // Only shows the indicator; it is hidden again only by RequestFailure or
                // TermsAccepted.
                binding.loadingView.visibility = View.VISIBLE
            }

            is ViewState.Idle -> {}
        }
    }

    /**
     * An empty confirmation clears both errors, so no error is shown until the user types. A
     * non-empty value that differs from the new password sets the layout error to its hint and the
     * field error to the mismatch text.
     */
    fun validateConfirmation(str: String) {
        val changePassword = binding.changePasswordLayout
        if (str.isNotEmpty()) {
            if (str != changePassword.editNewPassword.text.toString()) {
                changePassword.textConfirmPassword.setError(changePassword.textConfirmPassword.hint)
                changePassword.editConfirmNewPassword.error =
                    baseContext.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH)
                return
            }
        }
        changePassword.editConfirmNewPassword.error = null
        changePassword.textConfirmPassword.error = null
    }

    /**
     * An empty or valid value clears both errors. An invalid one sets them and returns before the
     * confirmation is re-checked.
     */
    fun validatePassword(str: Editable) {
        val changePassword = binding.changePasswordLayout
        if (str.isNotEmpty()) {
            if (!InputValidator.isValidPassword(str.toString())) {
                changePassword.textNewPassword.setError(changePassword.textNewPassword.hint)
                changePassword.editNewPassword.error =
                    baseContext.getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT)
                return
            }
        }
        changePassword.editNewPassword.error = null
        changePassword.textNewPassword.error = null
        // Re-checks the confirmation because changing the new password can create or resolve a
        // mismatch without the confirmation field being edited.
        validateConfirmation(changePassword.editConfirmNewPassword.text.toString())
    }
}
