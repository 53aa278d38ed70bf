/*
 * Lets a user ask for password recovery by typing an identifier and sending it to
 * RecoverPasswordViewModel. The activity collects the view model's viewState flow while it is
 * started and turns each state into the loading view or a dialog. The send button's alpha follows
 * whether the field holds non-blank text, and a click passes the trimmed text to the view model. A
 * custom message from the view model replaces the form text, but only when findBindingOwner
 * returns non-null.
 */
package velvitro.reader_kotlin.ui.recoverPassword.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseActivity
import app.common.findBindingOwner
import app.ui2.showErrorMessage
import app.ui.binding.RecoverPassFormBinding
import app.ui.binding.RecoverPasswordBinding
import app.ui2.showAlertDialog
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.recoverPassword.viewmodels.RecoverPasswordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.setupToolbar
import app.preferences.show

class RecoverPasswordActivity : BaseActivity() {

    private lateinit var binding: RecoverPasswordBinding
    private val viewModel: RecoverPasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecoverPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupBaseViews()
        setupToolbar(this, getString(R.string.LOGIN_RECOVERPASS_TITLE), true)

        //subscribe viewModel to view change
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect{
                updateUI(it)
            }
        }
        // The watcher only runs when the text changes, so this sets the dimmed look for the empty
        // field at start.
        binding.recoverPassForm.sendButton.alpha = 0.12f
        supportActionBar?.elevation = resources.getDimension(R.dimen.toolbar_elevation)
        viewModel.initView()
        setupListeners()

    }

    private fun setupListeners() {
        val formBinding = binding.recoverPassForm
        formBinding.sendButton.setOnClickListener { onRecoverClicked(formBinding, it) }
        formBinding.identifierEditText.addTextChangedListener(ButtonAlphaWatcher(formBinding))
        // The customTextMessage observer is added only when this returns non-null; otherwise the
        // form keeps the text from its layout.
        val layoutId = binding.root.findBindingOwner()
        if (null != layoutId) {
            viewModel.customTextMessage.observe(this) { textId: String? ->
                formBinding.recoverPassText.text = textId
            }
        }
    }

    private fun onRecoverClicked(formBinding: RecoverPassFormBinding, view: View) {
        // Trimming drops outer spaces, so " name " is sent as "name", which fits the watcher's
        // treatment of blank text.
        val identifier = formBinding.identifierEditText.text.toString().trim()
        viewModel.sendRecoverPass(identifier)
    }

    private fun updateUI(state: RecoverPasswordViewModel.ViewState) {
        // Loading shows the loading view, and each result state hides it with INVISIBLE before
        // showing its dialog or message.
        when (state) {
            is RecoverPasswordViewModel.ViewState.RequestFailure -> {
                binding.loadingView.visibility = View.INVISIBLE
                val message = state.error
                // A null or empty error is shown as the no-connection dialog; any other text is
                // shown as it is.
                if (message.isNullOrEmpty()) {
                    val title = getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION)
                    val description = getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
                    showAlertDialog(this@RecoverPasswordActivity,
                        true, title, description)
                } else {
                    showErrorMessage(this@RecoverPasswordActivity, message)
                }
            }
            RecoverPasswordViewModel.ViewState.RequestSuccess -> {
                binding.loadingView.visibility = View.INVISIBLE
                val title = getString(R.string.LOGIN_RECOVERPASS_EMAIL_SENT_TITLE)
                val desc = getString(R.string.LOGIN_RECOVERPASS_EMAIL_SENT)
                // Both success and too-many-requests close the screen once the dialog's positive
                // action runs.
                showAlertDialog(this@RecoverPasswordActivity, true, title, desc, onPositive = { finish() })
            }
            RecoverPasswordViewModel.ViewState.TooManyRequest -> {
                binding.loadingView.visibility = View.INVISIBLE
                val title = getString(R.string.ALERT_TITLE_ERROR)
                val message = getString(R.string.LOGIN_RECOVERPASS_MAX_REQUESTS)
                showAlertDialog(this@RecoverPasswordActivity, true, title, message, onPositive = { finish() })
            }
            RecoverPasswordViewModel.ViewState.Loading -> {
                binding.loadingView.show()
            }
            else -> { }
        }
    }

    /**
     * Changes only the send button's alpha; the click listener stays the same whatever the text
     * is.
     */
    private class ButtonAlphaWatcher constructor(private val binding: RecoverPassFormBinding) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // isNullOrEmpty handles null first, so isBlank is never reached with null; "   " gives
            // 0.12 and "a" gives 1.
            if(s.isNullOrEmpty() || s.isBlank()){
                binding.sendButton.alpha = 0.12f
            } else {
                binding.sendButton.alpha = 1f
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

}
