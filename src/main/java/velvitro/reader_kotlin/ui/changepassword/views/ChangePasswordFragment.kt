/*
 * Lets the user change their password through three masked fields, checking the new and
 * confirmation fields as they are typed. The save button passes the raw inputs, plus the password
 * stored in the arguments, to the view model, whose state flow drives the loading view, error
 * dialogs and the success path. On success the new password is written to LocalFileDataSource and
 * a dialog is shown; confirming it clears the fields and navigates away. The binding exists only
 * between onCreateView and onDestroyView, and state collection is tied to the view lifecycle so
 * that updates only arrive while it exists.
 */
package velvitro.reader_kotlin.ui.changepassword.views

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics3.AnalyticsTracker
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseFragment
import app.ui.binding.FragmentChangePasswordBinding
import es.velvitro.digcomp.R
import app.share.MainActivityLauncher
import app.repository.LocalFileDataSource
import velvitro.reader_kotlin.ui.changepassword.viewmodels.ChangePasswordViewModel
import velvitro.reader_kotlin.ui.changepassword.viewmodels.ChangePasswordViewModel.ChangePasswordState
import velvitro.reader_kotlin.ui.changepassword.viewmodels.ChangePasswordViewModel.PasswordInputError
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import util.AppUtils
import app.util.InputValidator
import app.preferences.hide
import app.preferences.show

class ChangePasswordFragment : BaseFragment() {

    companion object {
        /**
         * Stores the "inLogin" flag and the "currentPass" string in the arguments. The save click
         * later reads "currentPass" and the success dialog reads "inLogin"; a null
         * confirmationUserPassword stays null and reaches savePassword as null.
         */
        fun newInstance(isInLogin: Boolean, confirmationUserPassword: String?): ChangePasswordFragment {
            return ChangePasswordFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("inLogin", isInLogin)
                    putString("currentPass", confirmationUserPassword)
                }
            }
        }
    }

    private val viewModel: ChangePasswordViewModel by viewModel()

    private var _binding: FragmentChangePasswordBinding? = null
    /**
     * Throws if used while _binding is null, so any listener, collector or callback that touches
     * it must run only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment returns the root and the fragment manager
        // attaches it.
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.STRING_USER_CONTRASENNA))

        setupListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Collection pauses while the view lifecycle is below STARTED and is cancelled when that
        // lifecycle is destroyed, so updateUi never runs against a null binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateUI.collect(::updateUi)
        }
    }

    private fun setupListeners() = with(binding) {
        with(changePasswordLayout) {
            // The transformation masks the typed characters in all three fields.
            editOldPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            editNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            editConfirmNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            editNewPassword.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every keystroke, so the format error appears or clears as the user
                    // types.
                    validateNewPassword(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            editConfirmNewPassword.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The check only reruns when the confirmation field changes; editing the new
                    // password afterwards does not recheck the match.
                    validateConfirmPassword(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }

        saveDataButton.setOnClickListener {
            // The inputs are sent unvalidated; the view model decides which input error, if any,
            // to report back as an InputError state.
            viewModel.savePassword(
                currentPasswordInput = changePasswordLayout.editOldPassword.text.toString(),
                newPassword = changePasswordLayout.editNewPassword.text.toString(),
                confirmationNewPassword = changePasswordLayout.editConfirmNewPassword.text.toString(),
                currentPassword = arguments?.getString("currentPass", null)
            )
        }

        cancelDataButton.setOnClickListener { onCancelClicked() }
    }

    private fun onCancelClicked() {
        // The Koin delegate resolves the tracker lazily, on its first use in the next line.
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.trackEvent("EVENT_EDIT_PASSWORD_CANCEL")
        activity?.onBackPressed()
    }

    private fun validateConfirmPassword(confirmNewPassword: String) = with(binding) {
        with(changePasswordLayout) {
            // An empty confirmation counts as no error. With new "abc1": confirm "ab" sets the
            // mismatch error, confirm "abc1" clears it, and confirm "" clears it too.
            if (confirmNewPassword.isNotEmpty() && editNewPassword.text.toString() != confirmNewPassword) {
                textConfirmPassword.error = textConfirmPassword.hint
                editConfirmNewPassword.error = getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH)
            } else {
                editConfirmNewPassword.error = null
                textConfirmPassword.error = null
            }
        }
    }

    private fun validateNewPassword(newPassword: String) = with(binding) {
        with(changePasswordLayout) {
            // An empty new password is never flagged, so an untouched or cleared field shows no
            // format error.
            if (!InputValidator.isValidPassword(newPassword) && newPassword.isNotEmpty()) {
                textNewPassword.error = textNewPassword.hint
                editNewPassword.error = getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT)
            } else {
                editNewPassword.error = null
                textNewPassword.error = null
            }
        }
    }

    /**
     * Maps each view model state to exactly one UI reaction; the input and request error states
     * carry their payload to the handlers.
     */
    private fun updateUi(state: ChangePasswordState) = when (state) {
        ChangePasswordState.InitialState -> hideLoading()
        ChangePasswordState.LoadingState -> showLoading()
        ChangePasswordState.SuccessState -> onConfirmSuccess()
        is ChangePasswordState.InputError -> handleEvent(state.error)
        is ChangePasswordState.RequestError -> showErrorMessage(state.error)
    }

    private fun handleEvent(event: PasswordInputError) {
        // Hides the loading view, which also hides the keyboard, before the error dialog is shown.
        hideLoading()
        when (event) {
            PasswordInputError.EmptyFieldsError -> showEmptyPasswordError()
            PasswordInputError.ConfirmationMismatchError -> showMismatchError()
            PasswordInputError.InvalidNewPasswordError -> showInvalidFormatError()
            PasswordInputError.WrongCurrentPasswordError -> showChangeError()
        }
    }

    private fun onConfirmSuccess() {
        hideLoading()
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.trackEvent("EVENT_EDIT_PASSWORD_CONFIRM")
        showSuccessDialog()
    }

    private fun showEmptyPasswordError() {
        showGeneralErrorMessage(getString(R.string.STRING_ERROR_MESSAGE_DIALOG_EMPTY_PASSWORD))
    }

    private fun showMismatchError() {
        showGeneralErrorMessage(getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH))
    }

    private fun showInvalidFormatError() {
        showGeneralErrorMessage(getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT))
    }

    private fun showChangeError() {
        showGeneralErrorMessage(getString(R.string.USER_DATA_CHANGE_PASSWORD_ERROR))
    }

    private fun showErrorMessage(message: String?) {
        hideLoading()
        // A null or empty message falls back to the no-connection dialog; any other message is
        // shown as it is.
        if (message.isNullOrEmpty()) {
            showAlertDialog(
                title = R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
                description = R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                confirm = R.string.REUSABLE_KEY_ACCEPT
            ) { }
        } else {
            showGeneralErrorMessage(message)
        }
    }

    private fun showLoading() =
        binding.loadingView.show()

    private fun hideLoading() = with(binding) {
        // Every state except LoadingState goes through here, so each of them also closes the soft
        // keyboard.
        AppUtils.hideKeyboardFromActivity(requireActivity() as AppCompatActivity)
        loadingView.hide()
    }

    private fun showSuccessDialog() {
        with(binding.changePasswordLayout) {
            hideLoading()
            // The new password is saved locally before the dialog appears, not when the user
            // confirms it.
            if (editNewPassword.text != null) {
                (KoinJavaComponent.inject<Any?>(LocalFileDataSource::class.java).value as LocalFileDataSource)
                    .setPassword(editNewPassword.text.toString())
            }

            showAlertDialog(
                title = R.string.ALERT_TITLE_ATTENTION,
                description = R.string.USER_DATA_SUCCESS_MESSAGE,
                confirm = R.string.REUSABLE_KEY_ACCEPT,
            ) {
                // setText("") fires the text watchers with empty strings, and both validators
                // treat empty text as valid, so their errors are cleared.
                clearFields()
                // When the screen was opened from login, the main activity is launched and this
                // activity is finished; onBackPressed is still called on the next line in both
                // cases.
                if (arguments?.getBoolean("inLogin", false) == true) {
                    MainActivityLauncher(requireActivity()).launchMainActivity()
                    requireActivity().finish()
                }
                activity?.onBackPressed()
            }
        }
    }

    private fun clearFields() {
        with(binding.changePasswordLayout) {
            // Turns off the error area of the new-password layout before the fields are emptied.
            textNewPassword.isErrorEnabled = false
            editConfirmNewPassword.setText("")
            editNewPassword.setText("")
            editOldPassword.setText("")
        }
    }

}
