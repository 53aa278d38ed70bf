/*
 * Drives a login form whose content comes from the activity-scoped LoginViewModel. Two flows, the
 * UI state and the error state, are collected while the view is at least STARTED and are drawn
 * into spinners, text fields, visibility flags and dialogs. User input goes back the other way:
 * spinner choices as adapter positions, text edits as plain strings, and button clicks as view
 * model calls. Each spinner adapter is refilled on every render with a placeholder row at position
 * 0, so the positions sent back to the view model include that row. Error rendering restyles each
 * field and sends accessibility focus to only the first field that failed.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.BasicLoginFormBinding
import app.common.bindBoolTint
import app.common.setVisibleOrHiddenDefaulted
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader.domain.ClientLibrary
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.preferences.loadCustomLoginFields
import app.ui2.showAlertDialog
import app.userlists.ImageMessageDialog
import app.userlists.TitledMessageDialog
import app.ui.widgets.LoadingDialog

/**
 * Renderiza un formulario básico para iniciar sesión.
 *
 * - Permite la selección de la biblioteca.
 * - Permite configurar el modo de autenticación.
 * - Obtiene la información del usuario de credenciales con base a los inputs definidos por parámetros
 * Lógicamente hablando este renderiza inputs para:
 * - El nombre de autenticación. Mustra el label Ej. Correo electrónico.
 * - La contraseña
 */
class BasicLoginFormFragment : Fragment() {

  private lateinit var binding: BasicLoginFormBinding
  /**
   * activityViewModel returns the instance owned by the host activity, so this fragment shares its
   * state with the activity and with any other fragment that asks for LoginViewModel the same way.
   */
  private val viewModel by activityViewModel<LoginViewModel>()
  private lateinit var loginOptionsAdapter: ArrayAdapter<String>
  private lateinit var libraryAdapter: ArrayAdapter<String>
  private lateinit var idAdapter: ArrayAdapter<String>
  private lateinit var userTypeAdapter: ArrayAdapter<String>
  /**
   * Created in onViewCreated and then only shown or dismissed by renderUiState according to
   * state.loading.
   */
  private lateinit var progressDialog: LoadingDialog

  private fun setupLibrarySpinner() {
    libraryAdapter = ArrayAdapter(requireContext(), R.layout.spinner_textview, arrayListOf())
    libraryAdapter.setDropDownViewResource(R.layout.list_item_row)
    binding.librarySpinner.adapter = libraryAdapter
  }

  private fun setupLoginOptionsSpinner() {
    loginOptionsAdapter = ArrayAdapter(requireContext(), R.layout.spinner_textview, arrayListOf())
    loginOptionsAdapter.setDropDownViewResource(R.layout.list_item_row)
    binding.loginOptionsSpinner.adapter = loginOptionsAdapter
  }

  private fun setupIdSpinner() {
    idAdapter = ArrayAdapter(requireContext(), R.layout.spinner_textview, arrayListOf())
    idAdapter.setDropDownViewResource(R.layout.list_item_row)
    binding.authenticationSpinner.adapter = idAdapter
  }

  private fun setupUserTypeSpinner() {
    // The adapter is rebuilt only when it has never been made or when the spinner holds a
    // different adapter, as happens after the view is recreated with a new binding. Otherwise the
    // existing adapter is kept and refilled by updateUserTypeAdapter.
    if (!::userTypeAdapter.isInitialized || binding.userTypeSpinner.adapter !== userTypeAdapter) {
      userTypeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_textview, arrayListOf())
      userTypeAdapter.setDropDownViewResource(R.layout.list_item_row)
      binding.userTypeSpinner.adapter = userTypeAdapter
    }
  }

  private fun showErrorDialog(message: String, onClose: () -> Unit) {
    // Kotlin resolves this call to the imported showAlertDialog, because neither member overload
    // accepts a context as its first argument. The positive button tells the view model the dialog
    // is closed before it runs onClose.
    showAlertDialog(
      requireContext(), true, getString(R.string.ALERT_TITLE_ERROR),
      message, negativeButtonText = null, onPositive = {
        viewModel.onErrorDialogClosed()
        onClose()
      }, onNegative = null
    )
  }

  private fun showAlertDialog(message: String, title: String? = null, onClose: () -> Unit) {
    showAlertDialog(
      requireContext(), true, title ?: getString(R.string.ALERT_TITLE_ATTENTION),
      message, negativeButtonText = null, onPositive = {
        viewModel.onErrorDialogClosed()
        onClose()
      }, onNegative = null
    )
  }

  private fun showInfoDialog(message: String, url: String, buttonText: String) {
    // An empty button text from the error state falls back to the generic go-to-website label.
    val finalButtonText =
      buttonText.ifEmpty { getString(R.string.REUSABLE_KEY_GO_TO_WEBSITE) }
    showAlertDialog(
      requireContext(), true, getString(R.string.MENU_SETTINGS_INFO_LABEL),
      message, finalButtonText,
      getString(R.string.REUSABLE_KEY_CANCEL),
      {
        viewModel.onErrorDialogClosed()
        // The positive button opens the given URL with ACTION_VIEW, and both buttons first report
        // the dialog as closed to the view model.
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        requireActivity().startActivity(viewIntent)
      }, {
        viewModel.onErrorDialogClosed()
      })
  }

  private fun initCollectState() {
    lifecycleScope.launch {
      // repeatOnLifecycle starts collecting when the view reaches STARTED, cancels when it drops
      // below STARTED, and restarts on the next start. Each restart therefore re-renders the
      // latest state.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.state.collect {
          renderUiState(it)
        }
      }
    }
  }

  private fun initCollectErrorState() {
    lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.errorState.collect {
          collectErrorState(it)
        }
      }
    }
  }

  private fun renderUiState(state: LoginViewModel.LoginUiState) {
    // All three spinners are refilled from scratch on every state emission, even when their lists
    // have not changed.
    updateAdapter(libraryAdapter, state.libraries.map { library: ClientLibrary -> library.name })
    updateAdapter(loginOptionsAdapter, state.loginOptions.map { loginOption -> loginOption.name })
    // Authentication field keys are turned into labels. For example ["EMAIL", "XYZ"] becomes the
    // select placeholder, the email label, and "XYZ" unchanged.
    updateAdapter(idAdapter, state.loginAuthenticationFields.map { field: String -> getErrorMessage(field) })

    // librarySpinner text color
    binding.librarySpinner.selectedView?.let { view ->
      view as TextView
      view.setTextColor(Color.RED)
    }

    // The labels arrive as keys and are translated the same way as the spinner entries. Each
    // field's hint copies its label.
    binding.passwordLabel.text = getErrorMessage(state.passwordLabel)
    binding.passwordEditText.hint = binding.passwordLabel.text
    binding.idLabel.text = getErrorMessage(state.idLabel)
    binding.idEditText.hint = binding.idLabel.text

    // When a custom login field is required but the state has no entries yet, the spinner is set
    // up and the entries are loaded from preferences and handed to the view model. This branch
    // runs again on any render where the entries in state are still empty.
    if (state.hasCustomLoginField && state.userTypeEntries.isEmpty()) {
      setupUserTypeSpinner()
      viewModel.setUserTypeEntries(loadCustomLoginFields(requireContext()))
    }

    if (state.userTypeEntries.isNotEmpty()) {
      updateUserTypeAdapter(state.userTypeEntries)
    }

    if (state.loading) {
      progressDialog.show(false)
    } else {
      progressDialog.dismiss()
    }

    // These dialogs are shown on every render where the message is non-empty. Closing one calls
    // onModalClosed on the view model.
    if (state.msgSupport.isNotEmpty()) {
      val infoDialog = ImageMessageDialog(requireActivity(), state.msgSupport, R.drawable.i_support)
      infoDialog.show()
      infoDialog.setOnDismissListener { viewModel.onModalClosed() }
    }

    if (state.msgInfo.isNotEmpty()) {
      val infoDialog = TitledMessageDialog(requireActivity(), getString(R.string.MENU_SETTINGS_INFO_LABEL), state.msgInfo)
      infoDialog.show()
      infoDialog.setOnDismissListener { viewModel.onModalClosed() }
    }


    /**
     * Visibilidad de campos
     */
    binding.searchLibraryLabel.setVisibleOrHiddenDefaulted((state.showLibrariesButton || state.showLibrariesSpinner) && !state.guestFormActive)
    binding.searchLibraryTextView.text = state.selectedLibraryName.ifEmpty { getString(R.string.REUSABLE_KEY_SELECT) }
    binding.searchLibraryTextView.setVisibleOrHiddenDefaulted(state.showLibrariesButton)
    binding.librarySpinner.setVisibleOrHiddenDefaulted(state.showLibrariesSpinner)

    // The login options label appears only when there is more than one option. With zero or one
    // option it is hidden.
    binding.subLibraryLabel.setVisibleOrHiddenDefaulted(state.loginOptions.size > 1)
    binding.searchLoginOptionsTextView.text = state.selectedLoginOptionsName.ifEmpty { getString(R.string.REUSABLE_KEY_SELECT) }
    binding.searchLoginOptionsTextView.setVisibleOrHiddenDefaulted(state.showLoginOptionsButton)
    binding.loginOptionsSpinner.setVisibleOrHiddenDefaulted(state.showLoginOptionsSpinner)

    // The authentication field chooser appears only when there is a choice to make, for example
    // two fields shows it and one field hides it.
    binding.authenticationLabel.setVisibleOrHiddenDefaulted(state.loginAuthenticationFields.size > 1)
    binding.authenticationSpinner.setVisibleOrHiddenDefaulted(state.loginAuthenticationFields.size > 1)

    binding.userTypeLabel.setVisibleOrHiddenDefaulted(state.hasCustomLoginField)
    // The label depends only on hasCustomLoginField, but the spinner also needs at least two
    // entries. With one entry the label is shown and the spinner is hidden.
    binding.userTypeSpinner.setVisibleOrHiddenDefaulted(state.userTypeEntries.size > 1 && state.hasCustomLoginField)

    // The guest form forces the ID field to show. Otherwise it needs both a non-empty label and
    // showLoginFields.
    binding.idLabel.setVisibleOrHiddenDefaulted((state.idLabel.isNotEmpty() && state.showLoginFields) || state.guestFormActive)
    binding.idEditText.setVisibleOrHiddenDefaulted((state.idLabel.isNotEmpty() && state.showLoginFields) || state.guestFormActive)
    // The ID error reads the error flow's current value because it depends on both flows.
    // collectErrorState applies the mirror check against state.value, so whichever flow emits last
    // decides it.
    binding.idError.setVisibleOrHiddenDefaulted(viewModel.errorState.value.idError && state.showLoginFields)

    binding.passwordLabel.setVisibleOrHiddenDefaulted((state.passwordLabel.isNotEmpty() && state.showLoginFields) || state.guestFormActive)
    binding.passwordLayout.setVisibleOrHiddenDefaulted((state.passwordLabel.isNotEmpty() && state.showLoginFields) || state.guestFormActive)

    binding.termsCheckBox.setVisibleOrHiddenDefaulted(state.showTermsAndConditions)
    binding.termsCheckBox.setLegalLinks(state.urlPrivacy, state.urlTerms)
    if (state.showTermsAndConditions) {
      // The listener is attached only while the terms checkbox is shown. It forwards every change
      // of the checked state to the view model.
      binding.termsCheckBox.setOnCheckedChangeListener { _, checked ->
        viewModel.onTermsCheckBoxChanged(checked)
      }
    }
    binding.termsCheckBox.setChecked(state.termsChecked)

    binding.loginButton.setVisibleOrHiddenDefaulted(state.showLoginButton || state.guestFormActive)
  }

  private fun updateUserTypeAdapter(loginFields: List<String>) {
    setupUserTypeSpinner()
    // Works like updateAdapter but uses the user-type placeholder. For example ["A", "B"] gives
    // the rows [USER_TYPE label, "A", "B"].
    userTypeAdapter.setNotifyOnChange(false)
    userTypeAdapter.clear()
    val customFields = loginFields.toMutableList<String>()
    customFields.add(0, getString(R.string.USER_TYPE))
    userTypeAdapter.addAll(customFields)
    userTypeAdapter.notifyDataSetChanged()
  }

  private fun updateAdapter(adapter: ArrayAdapter<String>, items: List<String>) {
    // Notifications are switched off so that clear and addAll do not each trigger a redraw. The
    // single notifyDataSetChanged at the end redraws once and, on ArrayAdapter, turns automatic
    // notification back on.
    adapter.setNotifyOnChange(false)
    adapter.clear()
    val newItems = items.toMutableList<String>()
    // The placeholder sits at index 0, so with libraries [A, B], choosing B gives position 2 to
    // the selection listener.
    newItems.add(0, getString(R.string.LOGIN_SELECT_PLATFORM))
    adapter.addAll(newItems)
    adapter.notifyDataSetChanged()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = BasicLoginFormBinding.inflate(layoutInflater)

    binding.searchLibraryTextView.setOnClickListener {
      viewModel.onLibrariesClick()
    }
    binding.searchLoginOptionsTextView.setOnClickListener {
      viewModel.onLoginOptionsClick()
    }
    binding.loginButton.setOnClickListener {
      viewModel.login()
    }

    // A new LoginErrorMapper tied to the current context is handed to the view model each time the
    // view is created.
    viewModel.setErrorHelper(LoginErrorMapper(requireContext()))

    return binding.root
  }

  // Translates a known authentication field key into its label; unknown keys are returned as they are
  private fun getErrorMessage(errorType: String): String {
    val labelRes = authenticationFieldLabels[errorType]
    return if (labelRes != null) getString(labelRes) else errorType
  }

  private fun collectErrorState(errorState: LoginViewModel.LoginErrorState) {
    val context: Context? = context

    // An error that carries a URL shows only the info dialog and returns early, so none of the
    // field error styling below is applied for that emission.
    if (errorState.loginError.url.isNotEmpty()) {
      showInfoDialog(
        errorState.loginError.error,
        errorState.loginError.url,
        errorState.loginError.positiveButton
      )
      return
    } else if (errorState.loginError.error.isNotEmpty()) {
      showAlertDialog(errorState.loginError.error, getString(R.string.MENU_SETTINGS_INFO_LABEL)) { }
    }
    // The error event adds its own dialog, which may appear together with the message dialog
    // above. Events not listed here show nothing.
    when (errorState.errorEvent) {
      TypeError.NO_SUPPORT -> {
        showErrorDialog(getString(R.string.NO_ZENDESK_SUPPORT)) { }
      }

      TypeError.TOO_MANY_DEVICES -> {
        showAlertDialog(getString(R.string.LOGIN_ERROR_MAX_DEVICES)) { }
      }

      TypeError.TOO_MANY_REQUEST -> {
        showErrorDialog(getString(R.string.LOGIN_ERROR_MAX_REQUESTS)) { }
      }

      TypeError.NO_INTERNET_CONNECTION -> {
        showErrorDialog(getString(R.string.ERROR_NO_INTERNET_DETECTED)) { }
      }

      else -> Unit
    }
    // This flag tracks whether a field has already received accessibility focus. The checks run in
    // the order login options, authentication method, user type, ID, password, terms, and only the
    // first failing field is focused.
    var anyError = false
    // Libraries error handling
    binding.subLibraryLabel.bindBoolTint(errorState.loginOptionsError)
    binding.loginOptionsSpinner.background =
      ResourcesCompat.getDrawable(
        resources,
        if (errorState.loginOptionsError) R.drawable.spinner_background_error else R.drawable.spinner_background,
        context?.theme
      )
    binding.loginOptionsError.setVisibleOrHiddenDefaulted(errorState.loginOptionsError)
    // As the first check, login options needs no anyError test; when it fails it takes the focus
    // before any other field.
    if (errorState.loginOptionsError) {
      binding.loginOptionsError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      anyError = true
    }

    // Authentication field error handling
    binding.authenticationLabel.bindBoolTint(errorState.authenticationMethodError)
    binding.authenticationSpinner.background =
      ResourcesCompat.getDrawable(
        resources,
        if (errorState.authenticationMethodError) R.drawable.spinner_background_error else R.drawable.spinner_background,
        context?.theme
      )
    binding.authenticationTypeError.setVisibleOrHiddenDefaulted(errorState.authenticationMethodError)
    // For example, if both this field and the password have errors and login options does not,
    // only this field gets the focus event.
    if (errorState.authenticationMethodError && !anyError) {
      binding.authenticationTypeError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      anyError = true
    }

    // User type error handling
    binding.userTypeLabel.bindBoolTint(errorState.userTypeError)
    binding.userTypeSpinner.background =
      ResourcesCompat.getDrawable(
        resources,
        if (!errorState.userTypeError) R.drawable.spinner_background else R.drawable.spinner_background_error,
        context?.theme
      )
    binding.userTypeTypeError.setVisibleOrHiddenDefaulted(errorState.userTypeError)
    if (errorState.userTypeError && !anyError) {
      binding.userTypeTypeError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      anyError = true
    }

    // ID field error handling
    binding.idLabel.bindBoolTint(errorState.idError)
    binding.idEditText.background =
      ResourcesCompat.getDrawable(
        resources,
        if (errorState.idError) R.drawable.background_edit_text_error else R.drawable.background_edit_text,
        context?.theme
      )
    // The ID error counts only while the login fields are shown, the same condition renderUiState
    // uses, so a hidden field neither shows an error nor takes focus.
    binding.idError.setVisibleOrHiddenDefaulted(errorState.idError && viewModel.state.value.showLoginFields)
    if (errorState.idError && viewModel.state.value.showLoginFields && !anyError) {
      binding.idError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      anyError = true
    }
    // Password field error handling
    binding.passwordLabel.bindBoolTint(errorState.passwordError)
    binding.passwordEditText.background =
      ResourcesCompat.getDrawable(
        resources,
        if (!errorState.passwordError) R.drawable.background_edit_text else R.drawable.background_edit_text_error,
        context?.theme
      )
    binding.passwordError.setVisibleOrHiddenDefaulted(errorState.passwordError)
    if (errorState.passwordError && !anyError) {
      binding.passwordError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      anyError = true
    }

    //TermsCheckbox error handling
    binding.checkboxError.setVisibleOrHiddenDefaulted(errorState.termsError)
    // As the last check, terms does not set anyError.
    if (errorState.termsError && !anyError) {
      binding.checkboxError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The collectors are launched before the dialog and adapters exist. They only render once the
    // view is STARTED, which happens after onViewCreated returns, so by then those lateinit fields
    // are set.
    initCollectState()
    initCollectErrorState()
    progressDialog = LoadingDialog(requireContext())
    progressDialog.setMessage(getString(R.string.STRING_POPUP_MESSAGE_LOADING))
    progressDialog.setCancelable(false)
    setupLibrarySpinner()
    setupLoginOptionsSpinner()
    setupIdSpinner()

    binding.librarySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position includes the placeholder row, so position 0 means nothing chosen. The same
        // holds for the three spinners below.
        viewModel.setLibrarySelected(position)
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
      }
    }
    binding.loginOptionsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.setLoginOptionsSelected(position)
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
      }
    }
    binding.authenticationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.setAuthenticationFieldSelected(position)
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
      }
    }

    binding.userTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.setUserTypeSelected(position)
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
      }
    }

    binding.idEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Do nothing
      }

      override fun afterTextChanged(s: Editable?) {
        // Every edit pushes the full text into the view model. The render path never writes text
        // back into the field, so typing is not overwritten.
        viewModel.idText.value = s.toString()
      }
    })

    binding.passwordEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //do nothing
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //do nothing
      }

      override fun afterTextChanged(s: Editable?) {
        binding.passwordEditText.hint = if (binding.passwordEditText.text?.isEmpty() == true) "" else binding.passwordLabel.text
        // The password is forwarded on every edit exactly as typed.
        viewModel.passwordText.value = s.toString()
      }
    })
  }

  companion object {
    /**
     * Lookups are exact and case-sensitive. A key that is not listed here is shown to the user as
     * the raw key.
     */
    private val authenticationFieldLabels = mapOf(
      "PIN" to R.string.LOGIN_PIN,
      "EMAIL" to R.string.LOGIN_EMAIL,
      "BARCODE" to R.string.LOGIN_BARCODE,
      "USER_ID" to R.string.LOGIN_USER_ID,
      "FULL_NAME" to R.string.LOGIN_FULL_NAME,
      "PARTNER_NUMBER" to R.string.LOGIN_PARTNER_NUMBER,
      "CARD_NUMBER" to R.string.LOGIN_CARD_NUMBER,
      "LAST_NAME" to R.string.LOGIN_LAST_NAME,
      "USER" to R.string.LOGIN_USER,
      "USER_OR_BARCODE" to R.string.LOGIN_USER_OR_BARCODE,
      "LAST_4_DIGITS_PHONE" to R.string.LOGIN_LAST_4_DIGITS_PHONE,
      "DNI" to R.string.LOGIN_DNI,
      "NIF" to R.string.LOGIN_NIF,
      "NIE" to R.string.LOGIN_NIE,
      "PASAPORTE" to R.string.LOGIN_PASAPORTE,
      "TARJETA_RESIDENCIA" to R.string.LOGIN_TARJETA_RESIDENCIA,
      "MATRICULA" to R.string.LOGIN_MATRICULA,
      "ASOCIADO" to R.string.LOGIN_ASOCIADO,
      "IBERIA" to R.string.LOGIN_IBERIA,
      "SIN" to R.string.LOGIN_SIN,
      "PASSWORD" to R.string.LOGIN_PASSWORD,
      "AZTECA_SIGNATURE" to R.string.LOGIN_AZTECA_SIGNATURE,
      "AZTECA" to R.string.LOGIN_AZTECA,
      "IDENTITY_CARD" to R.string.LOGIN_IDENTITY_CARD,
      "CITIZENSHIP_CARD" to R.string.LOGIN_CITIZENSHIP,
      "LAST" to R.string.LOGIN_LAST
    )

    /**
     * Takes no arguments, because all of the form's content comes from the shared view model.
     */
    fun newInstance() = BasicLoginFormFragment()
  }
}
