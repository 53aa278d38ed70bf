package velvitro.reader.signUp.view

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.minedex.MineDexView
import app.signup2.RegistrationPresenter
import app.ui.binding.ActivitySignUpBinding
import app.ui.signup.ValidateCodeFragment
import app.userlists.BaseActivity
import es.velvitro.digcomp.R

/**
 * Registration of a new reader of the library chosen at login (SignUpIntent): the access code is
 * checked by [ValidateCodeFragment], the form fields come from the library's register options and
 * are sent by [RegistrationPresenter].
 */
class SignUpActivity : BaseActivity(), MineDexView {

    private lateinit var binding: ActivitySignUpBinding
    private lateinit var presenter: RegistrationPresenter
    private var messageDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_validate_code, ValidateCodeFragment.newInstance())
                .commit()
        }
        binding.registerFieldsList.layoutManager = LinearLayoutManager(this)
        // The form is sent only with the terms box ticked
        binding.registerButton.setOnClickListener {
            if ((binding.acceptTermsAndConditions.getChildAt(0) as CheckBox).isChecked) presenter.signUp()
            else showError(getString(R.string.SIGNUP_ERROR_NO_TERMS))
        }
        binding.registerLibraryList.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                presenter.selectFieldOption(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        presenter = RegistrationPresenter(this)
        presenter.restoreFromIntent(intent, this)
    }

    private fun showDialog(message: String) {
        messageDialog?.dismiss()
        messageDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, null)
            .show()
    }

    /** The presenter has built the option list and the form from the intent. */
    override fun onCancel() {
        binding.registerLibraryList.setAdapter(presenter.fields)
        binding.registerFieldsList.adapter = presenter.form
    }

    override fun onConfirm() {
        messageDialog?.dismiss()
        messageDialog = null
    }

    override fun onBack() {
        finish()
    }

    override fun showError(error: String) {
        showDialog(error)
    }

    override fun setTitle(title: String) {
        super.setTitle(title)
    }

    override fun setMessage(message: String) {
        showDialog(message)
    }

    /** [buttonId] is the message to show; the register button is then enabled or not. */
    override fun setButtonEnabled(buttonId: Int, enabled: Boolean) {
        showDialog(getString(buttonId))
        binding.registerButton.isEnabled = enabled
    }

    override fun setLoading(loading: Boolean) {
        binding.loadingView.isVisible = loading
    }

    override fun hideKeyboard() {
        currentFocus?.let { focused ->
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focused.windowToken, 0)
        }
    }

    /** A new form from the same options replaces the filled one. */
    override fun clearInput() {
        presenter.restoreFromIntent(intent, this)
    }

    override fun dismiss() {
        messageDialog?.dismiss()
    }
}
