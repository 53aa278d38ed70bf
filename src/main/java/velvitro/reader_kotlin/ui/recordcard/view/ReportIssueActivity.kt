/*
 * Shows a form where the user picks one problem category from four checkboxes, types details and
 * sends a report through ReportIssueViewModel. onCreate inflates the binding, fills the checkbox
 * list, attaches listeners, then collects the view model's state so that renderState can show the
 * loading overlay, report an error or close the screen. Each checkbox click and each text edit
 * re-checks the input to enable or disable the send button. The record ID from the launching
 * intent goes into the report body.
 */
package velvitro.reader_kotlin.ui.recordcard.view

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseActivity
import app.ui.binding.ReportIssueBinding
import app.ui2.showErrorMessage
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel
import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportIssueActivity : BaseActivity() {

    private val viewModel: ReportIssueViewModel by viewModel<ReportIssueViewModel>()
    /**
     * Filled by initCheckBoxes. setupListeners iterates this list, so it must be filled first or
     * no checkbox gets a click listener.
     */
    private val checkBoxes = ArrayList<AppCompatCheckBox>()
    /**
     * Set at the end of onCreate. It is an empty string when the intent has no KEY_RECORDID extra.
     */
    private lateinit var recordID: String
    private lateinit var binding: ReportIssueBinding

    /**
     * Text made only of spaces still counts as input. Any checked box meets the second condition.
     */
    private fun hasValidInput(): Boolean {
        return binding.inputDetails.text.toString().isNotEmpty() &&
                checkBoxes.any { it.isChecked }
    }

    // The body is a format template (see sendReport), so the patron's own % signs are doubled.
    private fun buildReportBody(): String {
        // Each line is a localized label plus a value. The two %s pairs stay as placeholders for
        // the client and the user. The problem line uses the text of the first checked box, and
        // Kotlin prints "null" there when no box is checked.
        return "${getString(R.string.ZENDESK_APP)}: " +
                getString(R.string.app_name_branding) + "\n" +
                "${getString(R.string.ZENDESK_CLIENT_NAME)}: %s - %s\n" +
                "${getString(R.string.ZENDESK_RECORD_ID)}: $recordID\n" +
                "${getString(R.string.ZENDESK_USER)}: %s - %s\n" +
                "${getString(R.string.ZENDESK_PROBLEM)}: ${checkBoxes.firstOrNull { it.isChecked }?.text}\n" +
                "${getString(R.string.ZENDESK_DETAILS)}: ${binding.inputDetails.text.toString().replace("%", "%%")}\n" +
                "${getString(R.string.ZENDESK_APP_VERSION)}: ${
                    packageManager.getPackageInfo(
                        packageName,
                        0
                    )?.versionName
                }\n" +
                "${getString(R.string.ZENDESK_OS_VERSION)}: Android ${Build.VERSION.RELEASE}"
    }

    private fun initCheckBoxes() {
        checkBoxes.add(binding.cbOptions1)
        checkBoxes.add(binding.cbOptions2)
        checkBoxes.add(binding.cbOptions3)
        checkBoxes.add(binding.cbOptions4)
    }

    private fun setupListeners() {
        // Gives radio-button behaviour: a click clears every box, then checks the clicked one.
        // Clicking a box that is already checked toggles it off, and the listener checks it again,
        // so it stays selected.
        checkBoxes.forEach { checkBox ->
            checkBox.setOnClickListener {
                clearCheckBoxes()
                checkBox.isChecked = true
                updateSubmitButton(hasValidInput())
            }
        }
        binding.btnSend.setOnClickListener {
            viewModel.sendReport(
                getString(R.string.ZENDESK_REPORT_PROBLEM),
                buildReportBody()
            )
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }

        binding.imageClose.setOnClickListener {
            finish()
        }

        binding.inputDetails.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Re-checks on every edit, so deleting all the text disables sending again.
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton(hasValidInput())
            }
        })
    }

    private fun clearCheckBoxes() {
        checkBoxes.forEach {
            it.isChecked = false
        }
    }

    private fun updateSubmitButton(hasInput: Boolean) {
        if (hasInput) {
            binding.btnSend.isEnabled = true
            binding.btnSend.alpha = 1.0f
        } else {
            binding.btnSend.alpha = 0.12f
            binding.btnSend.isEnabled = false
        }
    }

    /**
     * Error hides the overlay but keeps the form open, so the user can press send again. Success
     * closes the screen.
     */
    private fun renderState(viewState: ViewState) {
        when (viewState) {
            ViewState.Sending -> {
                binding.loadingView.visibility = View.VISIBLE
            }
            ViewState.Initial -> {
                binding.loadingView.visibility = View.GONE
            }
            ViewState.Error -> {
                binding.loadingView.visibility = View.GONE
                showErrorMessage(this, getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
            }
            ViewState.Success -> {
                binding.loadingView.visibility = View.GONE
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupBaseViews()
        initCheckBoxes()
        setupListeners()
        // Collection pauses while the activity is below STARTED and resumes when it starts again.
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { renderState(it) }
        }

        // Only dims the button here. Its enabled flag first changes when updateSubmitButton runs
        // after a checkbox click or a text edit.
        binding.btnSend.alpha = 0.12f
        recordID = intent.getStringExtra("KEY_RECORDID") ?: ""
    }

}
