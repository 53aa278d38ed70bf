/*
 * Drives the login screen: it loads the client libraries, fetches and applies the configuration of
 * the chosen library, validates the entered data and then starts a direct, external-URL or Google
 * sign-in. Screen content lives in three StateFlows: state holds what the form shows, errorState
 * holds validation flags and dialog errors, and navigationState holds one pending destination
 * until onNavigationDone resets it. Selections arrive as spinner positions whose slot 0 is an
 * empty entry. The set...Selected methods turn these positions into _selectedLibrary,
 * _configuration and _loginOptionsLibrary. A library must be selected and its configuration
 * handled before login, sign-up, info or support actions read those fields.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsTracker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import app.common.Event
import app.config.AccountType
import app.config.AppConfiguration
import app.config.LoginOptions
import errors.ErrorResponse
import es.velvitro.digcomp.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.crashreport.Logger
import app.library.model.RootStatus
import app.network4.NetworkTypeCheck
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.SSO
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import app.usecase.GetDeviceRootedStatusUseCase
import app.login.usecase.ExternalLoginUrlUseCase
import app.login.usecase.ExternalLoginUseCase
import app.login.usecase.GetLoginInformationUseCase
import app.login.usecase.LoggedInUseCase
import app.login.usecase.LoginWithUrlUseCase
import app.login.usecase.LogoutUseCase
import app.login.usecase.VelvitroLoginUseCase
import app.login.usecase.SaveConfigurationUseCase
import app.login.usecase.SetClientLibraryUseCase
import utils.UrlUtils

/**
 * connectivityHelper is read only once in init, so it is not kept as a property. deviceId is sent
 * with both the credentials login and the external login, together with the device model.
 */
class LoginViewModel(
    private val getLoginInformationUseCase: GetLoginInformationUseCase,
    val getLibraryConfigurationUseCase: LoginWithUrlUseCase,
    val getExternalLoginUrlUseCase: ExternalLoginUrlUseCase,
    private val velvitroLoginUseCase: VelvitroLoginUseCase,
    private val externalLoginUseCase: ExternalLoginUseCase,
    private val storeConfigurationUserCase: SaveConfigurationUseCase,
    private val storeLibraryUserCase: SetClientLibraryUseCase,
    val loginConfiguration: LoginConfiguration,
    val analytics: AnalyticsTracker,
    connectivityHelper: NetworkTypeCheck,
    private val deviceId: String,
    private val getHasCustomLoginField: LoggedInUseCase,
    val getClientAuthorizationToken: LogoutUseCase,
    private val getDeviceRootStatus: GetDeviceRootedStatusUseCase
) : BaseViewModel() {

    /**
     * Maps a display label to a user-type value, in insertion order. setUserTypeSelected turns a
     * spinner position into a value through the order of these keys.
     */
    private var userTypeOptions = linkedMapOf<String, Int>()

    /**
     * Text, optional link and button label for the error dialog, all empty by default. An empty
     * error is what onErrorDialogClosed restores to mean no pending dialog.
     */
    class LoginError(
        val error: String = "",
        val url: String = "",
        val positiveButton: String = (""),
    ) {
        // Equality and hash cover exactly the three strings, so two errors with the same text are
        // equal. LoginErrorState's generated equals relies on this, which lets the StateFlow skip
        // an identical error state.
        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + positiveButton.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoginError(error=$error, url=$url, positiveButton=$positiveButton)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginError) return false

            return error == other.error &&
                    url == other.url &&
                    positiveButton == other.positiveButton
        }
    }

    /**
     * Holds one flag per invalid input plus the dialog error and an event type. Many handlers
     * rebuild it with only errorEvent copied over, so a pending event such as a lost connection
     * survives field edits.
     */
    data class LoginErrorState(
        val loginError: LoginError = LoginError(),
        val loginOptionsError: Boolean = false,
        val authenticationMethodError: Boolean = false,
        val userTypeError: Boolean = false,
        val termsError: Boolean = false,
        val idError: Boolean = false,
        val passwordError: Boolean = false,
        val errorEvent: TypeError = TypeError.NONE
    )

    /**
     * Everything the login form renders. loading starts true until the libraries or a
     * configuration arrive. Each show flag is recalculated by the handler that changes its inputs;
     * none is derived on read.
     */
    data class LoginUiState(
        val loading: Boolean = true,
        val libraries: List<ClientLibrary> = emptyList(),
        val selectedLibraryName: String = "",
        val selectedLoginOptionsName: String = "",
        val loginOptions: List<LoginOptions> = emptyList(),
        val loginAuthenticationFields: List<String> = emptyList(),
        val idLabel: String = "",
        val passwordLabel: String = "",
        val showLoginFields: Boolean = false,
        val showLoginButton: Boolean = false,
        val showSupport: Boolean = false,
        val showLibrariesSpinner: Boolean = false,
        val showLibrariesButton: Boolean = false,
        val showLoginOptionsButton: Boolean = false,
        val showLoginOptionsSpinner: Boolean = false,
        val showForgotPassword: Boolean = false,
        val showSignUp: Boolean = false,
        val termsChecked: Boolean = false,
        val signUpMessage: String = "",
        val signUpUrl: String = "",
        val showGuestButton: Boolean = false,
        val showAccessibilityButton: Boolean = false,
        val guestFormActive: Boolean = false,
        val isSchool: Boolean = false,
        val hasCustomLoginField: Boolean = false,
        val userTypeEntries: List<String> = emptyList<String>(),
        val showTermsAndConditions: Boolean = true,
        val msgSupport: String = "",
        val showInfoMessage: Boolean = false,
        val msgInfo: String = "",
        val urlPrivacy: String = "",
        val urlTerms: String = "",
    )

    /**
     * Holds one pending destination with an optional string argument (a URL or a name) and an
     * untyped extra, such as a sign-in Intent or the configuration. The NONE default is the idle
     * value.
     */
    data class NavigationState(
        val navigation: LoginDestination = LoginDestination.NONE,
        val data: String = "",
        val extra: Any? = null
    )

    /**
     * Set only by handleConfiguration. Reading it earlier throws
     * UninitializedPropertyAccessException, so onIconInfoClick, onSignUpClick and onSupportClick
     * expect a configuration to be applied first.
     */
    internal lateinit var _configuration: AppConfiguration
    /**
     * Library code of the chosen login option. It is null when no option is chosen or the option's
     * library is empty, and login reports loginOptionsError while it is null.
     */
    private var _loginOptionsLibrary: String? = null
    /**
     * Set by selectLibrary. externalLogin checks isInitialized, while login and onSignUpClick
     * expect it to be set already.
     */
    internal lateinit var _selectedLibrary: ClientLibrary
    /**
     * Empty unless an external login applies. It is filled either from an EXTERNAL_URL option
     * field or by getExternalLoginUrlUseCase once a library with sso loads. A non-empty value
     * makes login navigate out instead of sending credentials.
     */
    internal var _externalLoginUrl: String = ""
    /**
     * The map value of the chosen user type, not its position. It stays null until one is picked,
     * and login flags that when hasCustomLoginField is true.
     */
    private var _selectedUserType: Int? = null
    /**
     * True while the guest form is in use. It changes the analytics event and makes login skip the
     * Google and external routes.
     */
    private var hiddenLoginActive = false

    /**
     * Optional. Without it, handleLoginError publishes nothing for errors that do not take the
     * ResponseException branch.
     */
    private var loginErrorHelper: LoginErrorMapper? = null

    internal val _state: MutableStateFlow<LoginUiState> = MutableStateFlow(LoginUiState())

    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    private val _errorState: MutableStateFlow<LoginErrorState> = MutableStateFlow(LoginErrorState())

    val errorState: StateFlow<LoginErrorState> = _errorState.asStateFlow()

    internal val _navigationState: MutableStateFlow<NavigationState> =
        MutableStateFlow(NavigationState())

    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    /**
     * Raw text of the two inputs, read by login. The id is trimmed there and the password is sent
     * as typed; null counts as missing.
     */
    val idText: MutableStateFlow<String?> = MutableStateFlow(null)
    val passwordText: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Last spinner positions seen. They start at -1 so that the first real position, including 0,
     * passes the duplicate checks in the setters that compare against them.
     */
    private val selectedLibrary: MutableStateFlow<Int> = MutableStateFlow(-1)
    private val selectedLoginOption: MutableStateFlow<Int> = MutableStateFlow(-1)
    private val selectedAuthenticationField: MutableStateFlow<Int> = MutableStateFlow(-1)
    private val selectedUserType: MutableStateFlow<Int> = MutableStateFlow(-1)

    /**
     * Root status wrapped in Event. It is assigned through value, which needs the main thread;
     * viewModelScope provides it.
     */
    internal val _rootStatusEvent = MutableLiveData<Event<RootStatus>>()
    val rootStatusEvent: LiveData<Event<RootStatus>> get() = _rootStatusEvent

    init {
        // Launched first, and it runs on its own, independent of the library load below.
        getDeviceRootStatus()
        if (!connectivityHelper.isCellularNetwork()) {
            _errorState.update {
                LoginErrorState(
                    errorEvent = TypeError.NO_INTERNET_CONNECTION
                )
            }
        }
        // Both flags depend only on the injected LoginConfiguration. handleConfiguration sets the
        // terms flag again.
        _state.update {
            it.copy(
                showAccessibilityButton = loginConfiguration.accessibilityInfoUrl.isNotEmpty(),
                showTermsAndConditions = !loginConfiguration.hiddenTermsAndConditions
            )
        }

        viewModelScope.launch {
            // Both flows run in one coroutine, so the custom-field flag is collected only after
            // the library flow completes. An error in either flow is caught and the state keeps
            // its earlier values.
            getLoginInformationUseCase().catch { }.collect(LibrariesCollector(this@LoginViewModel))
            getHasCustomLoginField().catch { }.collect { hasCustomLoginField ->
                _state.update { state -> state.copy(hasCustomLoginField = hasCustomLoginField) }
            }
        }
    }

    private fun calculateExternalUrlForADFS(url: String): String {
        val referer = url.substring(url.indexOf("=") + 1, url.indexOf("callback"))
        return referer + "callback=" + UrlUtils.encode(loginConfiguration.externalLoginRedirectUri)
    }

    private fun getDeviceRootStatus(): Job {
        // Only non-null statuses are published. A failing flow is caught, and rootStatusEvent then
        // gets no value.
        return viewModelScope.launch {
            getDeviceRootStatus.getRootedStatus()
                .catch { }
                .collect {
                    it?.let { status -> _rootStatusEvent.value = Event(status) }
                }
        }
    }

    private fun getLocaleString(resId: Int): String {
        // Resolves the string against a context built from the current configuration. If no such
        // context is returned, it falls back to a plain lookup.
        val configuration: Configuration = this.context.resources.configuration
        return this.context.createConfigurationContext(configuration)?.getString(resId)
            ?: this.context.getString(resId)
    }

    private fun getSignInIntent(): Intent {
        // Requests the email, an ID token and a server auth code for the same OAuth client id.
        // handleSignInGoogle later places the auth code on the redirect URI it gives to
        // externalLogin.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(context.getString(R.string.oauth_client_id))
            .requestServerAuthCode(context.getString(R.string.oauth_client_id))
            .build()

        val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)

        return mGoogleSignInClient.signInIntent
    }

    /**
     * Applies a fetched library configuration: it persists the configuration in the background,
     * keeps it in _configuration and recalculates the form. Login fields show only for libraries
     * without sso.
     */
    fun handleConfiguration(config: AppConfiguration, library: ClientLibrary) {
        storeConfigurationUserCase.saveConfiguration(config).launchIn(viewModelScope)
        this._configuration = config

        _state.update {
            // The number of options picks the control: 10 or more get the button, 2 to 9 get the
            // spinner, exactly 1 is selected automatically below, and 0 gets neither. The guest
            // button groups as (guest invites active and sso library) or test app.
            val newState = it.copy(
                loading = false,
                loginOptions = config.loginOptions,
                showLoginFields = library.sso == null,
                showLoginButton = true,
                showSupport = config.showZendesk || config.supportMessage.isNotEmpty(),
                showLoginOptionsButton = config.loginOptions.size > 9,
                showLoginOptionsSpinner = 2 <= config.loginOptions.size && config.loginOptions.size < 10,
                showForgotPassword = config.showForgotPassword,
                showSignUp = isShowSignUp(config),
                signUpMessage = config.appNoSignUpInfo?.messageString ?: "",
                showGuestButton = config.inviteGuestAccountActive && library.sso != null || loginConfiguration.isTestApp,
                isSchool = config.customerTypeData.dbValue == AccountType.SCHOOL.status,
                showTermsAndConditions = !loginConfiguration.hiddenTermsAndConditions,
                showInfoMessage = config.loginMessageAPPS.isNotEmpty(),
                urlPrivacy = config.privatePolicyApps,
                urlTerms = config.termsUrlApps
            )
            // Selecting the only option inside this update also resets errorState, and it may
            // switch to an external URL, because selectLoginOptions has those side effects.
            if (config.loginOptions.size == 1)
                selectLoginOptions(
                    newState,
                    config.loginOptions[0]
                )
            else newState
        }

        // The malfunction screen is requested after the form is filled, and the intro page
        // settings go along as the extra.
        if (config.appIntroPageConf?.isMalfunction == true) {
            _navigationState.value =
                NavigationState(LoginDestination.MALFUNCTION, "", _configuration.appIntroPageConf)
        }
    }

    /**
     * Works only on the passed state, without writing any state itself. With 0 or 1 library the
     * form is kept, 2 to 9 use the spinner and 10 or more use the button. With 2 or more, the
     * login fields hide until a library is picked.
     */
    internal fun handleLibraries(uiState: LoginUiState, list: List<ClientLibrary>): LoginUiState {
        return uiState.copy(
            loading = false,
            libraries = list,
            showLoginFields = uiState.showLoginFields && list.size <= 1,
            showLibrariesSpinner = 2 <= list.size && list.size < 10,
            showLibrariesButton = list.size > 9
        )
    }

    /**
     * Turns a failure into dialog state. The message is first read as an ErrorResponse JSON; if
     * that fails, the raw message stays the error text. HTTP codes are used only when a
     * ResponseException leaves no text, and every other case goes through loginErrorHelper.
     */
    internal fun handleLoginError(e: Throwable) {
        // Loading ends on every failure path, before any parsing.
        _state.update {
            it.copy(
                loading = false
            )
        }
        var error = e.message ?: ""
        var url = ""
        var errorEvent = TypeError.NONE

        // Any exception here leaves error and url as they were set above.
        try {
            val errorObj: ErrorResponse =
                Gson().fromJson(e.message, ErrorResponse::class.java)
            error = errorObj.error
            url = errorObj.details.url
        } catch (ignored: Exception) {

        }

        // Example: a 409 with an empty body gives TOO_MANY_DEVICES, which onErrorDialogClosed
        // turns into the deactivate-device screen. A 429 gives TOO_MANY_REQUEST, and any other
        // code shows the exception's detail as text. This branch returns before the mapper runs.
        if (error.isEmpty() && e is ResponseException) {
            when {
                e.code == HttpURLConnection.HTTP_CONFLICT -> {
                    errorEvent = TypeError.TOO_MANY_DEVICES
                }

                e.code == 429 -> {
                    errorEvent = TypeError.TOO_MANY_REQUEST
                }

                else -> {
                    error = e.detail.toString()
                }
            }

            _errorState.update {
                it.copy(
                    loginError = LoginError(error, url),
                    errorEvent = errorEvent
                )
            }

            return
        }

        // Errors are mapped from the raw message, not from the parsed text, and errorEvent here is
        // always NONE.
        loginErrorHelper?.let {
            _errorState.update { err ->
                err.copy(
                    loginError = it.mapLoginError(e.message ?: ""),
                    errorEvent = errorEvent
                )
            }
        }
    }

    /**
     * Exactly these five field names count as password labels. selectLoginOptions keeps the last
     * one it meets and offers every other field as an id choice.
     */
    private fun isPassField(s: String) =
        s == "PIN" || s == "AZTECA_SIGNATURE" || s == "PASSWORD" || s == "AZTECA" || s == "LAST"

    private fun isShowSignUp(config: AppConfiguration): Boolean =
        config.allowSignUp && config.showSignUpForApps

    /**
     * i is an index into loginAuthenticationFields, already shifted by
     * setAuthenticationFieldSelected. Validation flags are cleared but a pending errorEvent is
     * kept.
     */
    private fun selectAuthenticationField(i: Int) {
        _errorState.update {
            LoginErrorState(errorEvent = it.errorEvent)
        }
        _state.update {
            it.copy(idLabel = it.loginAuthenticationFields[i])
        }
    }

    /**
     * Returns the new state instead of writing _state, so it can run inside an update block as
     * handleConfiguration and selectLoginOption do. It still writes errorState,
     * _loginOptionsLibrary, _externalLoginUrl and selectedAuthenticationField. conOpciones forces
     * the login fields visible.
     */
    private fun selectLoginOptions(
        uiState: LoginUiState,
        option: LoginOptions,
        conOpciones: Boolean = false
    ): LoginUiState {
        _errorState.update {
            LoginErrorState(errorEvent = it.errorEvent)
        }

        val fields = arrayListOf<String>()
        val optionLibrary = option.library
        this._loginOptionsLibrary = if (optionLibrary.isEmpty()) null else optionLibrary
        // A single "EXTERNAL_URL=" field switches the library to an external (ADFS) login
        if (option.fields != null && option.fields?.size == 1 && option.fields!![0].startsWith("EXTERNAL_URL=")) {
            // Changes the shared library object so later code sees an sso. The returned state
            // hides the login fields and keeps the previous labels.
            this._selectedLibrary.sso = SSO("SIR", "")
            this._externalLoginUrl = calculateExternalUrlForADFS(option.fields!!.get(0))
            return uiState.copy(
                selectedLoginOptionsName = option.name,
                showLoginFields = false
            )
        } else this._externalLoginUrl = ""
        // Example: fields [ID, EMAIL, PIN] give the id choices [ID, EMAIL] and the password label
        // PIN. With two id choices the user must pick one; with exactly one it becomes idLabel
        // directly.
        var password = ""
        if (option.fields != null)
            for (s in option.fields!!) {
                if (isPassField(s))
                    password = s
                else
                    fields.add(s)
            }

        // Position 0 is recorded for a lone id field only when the fields are already visible;
        // otherwise -1 means no choice yet.
        selectedAuthenticationField.update { if (fields.size == 1 && uiState.showLoginFields) 0 else -1 }
        return uiState.copy(
            selectedLoginOptionsName = option.name,
            loginAuthenticationFields = fields,
            idLabel = fields.takeIf { it.size == 1 }?.first() ?: "",
            passwordLabel = password,
            showLoginFields = conOpciones || uiState.showLoginFields
        )
    }

    /**
     * Keeps the field list and clears only the chosen label.
     */
    private fun unselectAuthenticationField() {
        _errorState.update {
            LoginErrorState(errorEvent = it.errorEvent)
        }
        _state.update {
            it.copy(idLabel = "")
        }
    }

    /**
     * Returns the form to its state before a library is chosen. _selectedLibrary and
     * _configuration keep their last values.
     */
    private fun unselectLibrary() {
        _errorState.update {
            LoginErrorState(errorEvent = it.errorEvent)
        }
        _loginOptionsLibrary = null

        _state.update {
            it.copy(
                loading = false,
                selectedLibraryName = "",
                loginOptions = listOf(),
                loginAuthenticationFields = listOf(),
                idLabel = "",
                passwordLabel = "",
                showLoginFields = false,
                showLoginButton = false,
                showSupport = false,
                showLoginOptionsButton = false,
                showLoginOptionsSpinner = false,
                showForgotPassword = false,
                showSignUp = false,
                showGuestButton = false
            )
        }
    }

    private fun unselectLoginOptions() {
        // Unlike the other resets, this one also clears errorEvent.
        _errorState.update { LoginErrorState() }
        _loginOptionsLibrary = null

        _state.update {
            it.copy(
                selectedLoginOptionsName = "",
                loginAuthenticationFields = listOf(),
                idLabel = "",
                passwordLabel = ""
            )
        }
    }

    /**
     * Completes an external or Google sign-in with the returned redirect URI. Only a missing
     * library stops the call: handleLoginError then gets a Throwable without a message, which
     * reaches loginErrorHelper as an empty string.
     */
    fun externalLogin(uri: Uri) {
        this._errorState.value = LoginErrorState(
            loginOptionsError = this._loginOptionsLibrary == null,
            authenticationMethodError = state.value.loginAuthenticationFields.size > 1 && selectedAuthenticationField.value == -1,
            termsError = !state.value.termsChecked && !loginConfiguration.hiddenTermsAndConditions,
        )

        _state.update {
            it.copy(loading = true)
        }

        if (!this::_selectedLibrary.isInitialized) {
            this.handleLoginError(Throwable())
            return
        }

        viewModelScope.launch {
            // Sends the URI with the device model, the device id, manufacturer plus model and the
            // Firebase project id. Failures and results go to handler objects built with this view
            // model.
            externalLoginUseCase(
                uri.toString(),
                _selectedLibrary,
                Build.MODEL,
                deviceId,
                "${Build.MANUFACTURER} ${Build.MODEL}",
                FirebaseApp.getInstance().options.projectId,
            )
                .catch { ExternalLoginErrorHandler(this@LoginViewModel)(this, it) }
                .collect(ExternalLoginSuccessCollector(this@LoginViewModel))
        }
    }

    fun handleSignInGoogle(
        completedTask: Task<GoogleSignInAccount>,
    ) {
        // getResult throws ApiException when sign-in failed. That case shows the generic error and
        // records the exception instead of calling externalLogin.
        try {
            val account: GoogleSignInAccount = completedTask.getResult(ApiException::class.java)
            // Example: the configured redirect URI followed by ?code= and the server auth code.
            val uri = Uri.parse(
                context.getString(R.string.oauth_redirect_uri) +
                    "?code=" + account.serverAuthCode
            )
            this.externalLogin(uri)
        } catch (ex: ApiException) {
            _errorState.update {
                it.copy(
                    loginError = LoginError(
                        error = context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    )
                )
            }
            Logger.recordException(ex)
        }
    }

    /**
     * Validates the form, then picks one route: Google sign-in if enabled, else the external URL,
     * else the credentials use case. The guest form skips both redirects and always sends
     * credentials.
     */
    fun login() {
        analytics.trackEvent(if (hiddenLoginActive) "EVENT_GUEST_ACCESS" else "ACCOUNT_BUTTON_ACTIVATE")

        // An id is required only when there is an id label and fields are shown, in either the
        // normal or the guest form. The password follows the same rule below.
        val idMissing = (if (state.value.idLabel.isNotEmpty()) {
            idText.value.isNullOrEmpty() && (state.value.showLoginFields || state.value.guestFormActive)
        } else false)

        val passwordMissing = (if (state.value.passwordLabel.isNotEmpty()) {
            passwordText.value.isNullOrEmpty() && (state.value.showLoginFields || state.value.guestFormActive)
        } else false)

        // A fresh state replaces any earlier dialog error or event before the checks run.
        this._errorState.value = LoginErrorState(
            loginOptionsError = this._loginOptionsLibrary == null,
            authenticationMethodError = state.value.loginAuthenticationFields.size > 1 && selectedAuthenticationField.value <= 0,
            userTypeError = state.value.hasCustomLoginField && _selectedUserType == null,
            termsError = !state.value.termsChecked && !loginConfiguration.hiddenTermsAndConditions,
            errorEvent = TypeError.NONE,
            idError = idMissing,
            passwordError = passwordMissing
        )

        if (_errorState.value.loginError.error.isEmpty() &&
            !_errorState.value.idError &&
            !_errorState.value.passwordError &&
            !_errorState.value.termsError &&
            !_errorState.value.loginOptionsError &&
            !_errorState.value.authenticationMethodError &&
            !_errorState.value.userTypeError
        ) {
            // This resource flag is read on each attempt. When true, every non-guest login goes to
            // Google, even when an external URL is set.
            val hasGoogleEnableAccount =
                context.resources.getBoolean(R.bool.hasOauthLoginWithGoogle)

            if (hasGoogleEnableAccount && !hiddenLoginActive) {
                _navigationState.value =
                    NavigationState(LoginDestination.LOGIN_WITH_GOOGLE, extra = getSignInIntent())
                return
            }

            if (_externalLoginUrl.isNotEmpty() && !_state.value.guestFormActive && !hiddenLoginActive) {
                _navigationState.value = NavigationState(LoginDestination.EXTERNAL_LOGIN, _externalLoginUrl, null)
                return
            }

            // Loading is set only for the credentials route, because the two navigation routes
            // return before this point.
            _state.update {
                it.copy(loading = true)
            }

            viewModelScope.launch {

                // _selectedUserType is the map value chosen by the user, or null when none was
                // chosen.
                velvitroLoginUseCase(
                    idText.value?.trim() ?: "",
                    passwordText.value ?: "",
                    _loginOptionsLibrary,
                    _selectedLibrary,
                    Build.MODEL,
                    deviceId,
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                    _selectedUserType,
                    FirebaseApp.getInstance().options.projectId
                )
                    .catch { LoginErrorHandler(this@LoginViewModel)(this, it) }
                    .collect(LoginSuccessCollector(this@LoginViewModel))
            }
        }
    }

    fun onAboutClick() {
        analytics.trackEvent("ACCOUNT_BUTTON_ABOUT")
        _navigationState.value = NavigationState(LoginDestination.ABOUT)
    }

    /**
     * Both accessibility entries pass the same URL; only the destination differs.
     */
    fun onAccessibilityCertificateClick() {
        analytics.trackEvent("EVENT_ACCESIBILITY_SECTION")
        _navigationState.value = NavigationState(LoginDestination.ACCESSIBILITY_CERTIFICATE, loginConfiguration.accessibilityInfoUrl)
    }

    fun onAccessibilityClick() {
        analytics.trackEvent("EVENT_ACCESIBILITY_SECTION")
        _navigationState.value = NavigationState(LoginDestination.ACCESSIBILITY, loginConfiguration.accessibilityInfoUrl)
    }

    /**
     * Decides the follow-up from the pending event before clearing it: too many devices leads to
     * device deactivation, and no connection closes the app. Validation flags are left untouched.
     */
    fun onErrorDialogClosed() {
        if (errorState.value.errorEvent == TypeError.TOO_MANY_DEVICES) {
            _navigationState.value = NavigationState(LoginDestination.DEACTIVATE_DEVICE)
        } else if (errorState.value.errorEvent == TypeError.NO_INTERNET_CONNECTION) {
            _navigationState.value = NavigationState(LoginDestination.CLOSE_APP)
        }
        _errorState.update { it.copy(loginError = LoginError(), errorEvent = TypeError.NONE) }
    }

    fun onForgotPasswordClick() {
        analytics.trackEvent("EVENT_SCREEN_FORGOTPASSWORD")
        _navigationState.value = NavigationState(LoginDestination.FORGOT_PASSWORD)
    }

    fun onGuestAccessClicked() {
        // Clears all validation state so that errors from the main form do not show on the guest
        // form.
        _navigationState.value = NavigationState(LoginDestination.GUEST_LOGIN)
        _errorState.value = LoginErrorState()
    }

    fun onGuestLogin(hiddenLoginActive: Boolean) {
        this.hiddenLoginActive = hiddenLoginActive

        // Guest labels replace the library's id and password labels, and onGuestLoginClosed does
        // not restore them.
        _state.update {
            it.copy(
                idLabel = getLocaleString(R.string.LOGIN_EMAIL),
                passwordLabel = getLocaleString(R.string.SIGNUP_PASS),
                guestFormActive = hiddenLoginActive
            )
        }
    }

    fun onGuestLoginClosed() {
        _state.update {
            it.copy(
                guestFormActive = false
            )
        }
        hiddenLoginActive = false
        _errorState.update { LoginErrorState() }
    }

    fun onIconInfoClick() {
        // Requires _configuration; onModalClosed clears the message again.
        _state.update {
            it.copy(
                msgInfo = _configuration.loginMessageAPPS
            )
        }
    }

    fun onLibrariesClick() {
        _navigationState.value = NavigationState(LoginDestination.LIBRARIES)
    }

    fun onLoginOptionsClick() {
        _navigationState.value = NavigationState(LoginDestination.LOGIN_OPTIONS)
    }

    fun onModalClosed() {
        _state.update {
            it.copy(
                msgSupport = "",
                msgInfo = ""
            )
        }
    }

    /**
     * Must follow each handled destination. Otherwise the same value stays, and the StateFlow
     * would not emit an identical next navigation.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState()
    }

    fun onSignUpClick() {
        // Three cases, checked in order. A no-sign-up message is shown as an error dialog with its
        // link. A custom URL opens externally. Otherwise the in-app sign-up gets the library URL
        // and the configuration.
        if (_configuration.appNoSignUpInfo?.messageString?.isNotEmpty() == true) {
            _errorState.update {
                it.copy(
                    loginError = LoginError(
                        _configuration.appNoSignUpInfo!!.messageString,
                        _configuration.appNoSignUpInfo!!.linkString
                    )
                )
            }
        } else if (_configuration.customSignUpUrl.isNotEmpty()) {
            analytics.trackEvent("ACCOUNT_BUTTON_REGISTER")
            // Example: client_id=abc&x=1 becomes client_id=NEW&x=1, because the pattern stops at
            // the next '&'. The result is written back into the configuration.
            if (loginConfiguration.customClientId.isNotEmpty()) {
                _configuration.customSignUpUrl =
                    _configuration.customSignUpUrl.replace(
                        "client_id=[^&]+".toRegex(),
                        "client_id=${loginConfiguration.customClientId}"
                    )
            }
            // The redirect_uri value is replaced the same way, up to the next '&'.
            if (loginConfiguration.customRedirectRegister) {
                _configuration.customSignUpUrl =
                    _configuration.customSignUpUrl.replace(
                        "redirect_uri=[^&]+".toRegex(),
                        "redirect_uri=${loginConfiguration.externalLoginRedirectUri}"
                    )
            }
            _navigationState.value = NavigationState(LoginDestination.EXTERNAL_SIGNUP, _configuration.customSignUpUrl)
        } else {
            analytics.trackEvent("EVENT_SCREEN_SIGNUP")
            _navigationState.value = NavigationState(
                LoginDestination.SIGN_UP,
                _selectedLibrary.url,
                _configuration
            )
        }
    }

    fun onSupportClick() {
        // The external support desk takes precedence over a plain message. With neither, the
        // NO_SUPPORT event is raised.
        if (_configuration.showZendesk) {
            analytics.trackEvent("EVENT_ACCESS_SUPPORT_FROM_LOGIN")
            _navigationState.value = NavigationState(LoginDestination.SUPPORT_ZENDEKS, _selectedLibrary.name)
        } else if (_configuration.supportMessage.isNotEmpty()) {
            analytics.trackEvent("EVENT_SUPPORT_MESSAGE")
            _state.update {
                it.copy(
                    msgSupport = _configuration.supportMessage
                )
            }
        } else {
            _errorState.update {
                it.copy(
                    errorEvent = TypeError.NO_SUPPORT
                )
            }
        }
    }

    fun onTermsCheckBoxChanged(checked: Boolean) {
        // Any checkbox change clears every flag and event.
        this._errorState.value = LoginErrorState()
        this._state.update { it.copy(termsChecked = checked) }
    }

    /**
     * Resets selections and errors, then in one coroutine saves the library, runs
     * getClientAuthorizationToken, and fetches and applies its configuration. Only after that flow
     * ends is the external login URL resolved. i is a direct index into libraries.
     */
    fun selectLibrary(i: Int) {
        this._errorState.value = LoginErrorState()
        this._loginOptionsLibrary = null
        this._selectedLibrary = _state.value.libraries[i]

        // Option and field positions go back to -1 so that the next spinner callback is not taken
        // as a repeat.
        selectedLoginOption.update { -1 }
        selectedAuthenticationField.update { -1 }
        unselectLoginOptions()

        _state.update {
            it.copy(
                loading = true,
                selectedLibraryName = _state.value.libraries[i].name,
                loginOptions = listOf(),
                loginAuthenticationFields = listOf(),
                idLabel = "",
                passwordLabel = "",
                showLoginFields = false,
                showLoginButton = true,
                showLoginOptionsButton = false,
                showLoginOptionsSpinner = false,
                showSignUp = false,
                showGuestButton = false
            )
        }
        viewModelScope.launch {
            // Both onEach steps finish before collect, so loading is cleared only after the
            // configuration is applied. An error ends the chain without reaching collect.
            storeLibraryUserCase.saveClientLibrary(_selectedLibrary)
                .onEach { getClientAuthorizationToken().collect { } }
                .onEach {
                    LibraryConfigurationFetcher(this@LoginViewModel)(Unit).collect { configuration ->
                        handleConfiguration(configuration, _selectedLibrary)
                    }
                }
                .catch { }
                .collect {
                    _state.update { state -> state.copy(loading = false) }
                }

            // Runs after the configuration flow completes. The redirect falls back to
            // externalLoginCallback when externalLoginRedirectUri is empty, and a failure leaves
            // no external URL.
            if (_selectedLibrary.sso != null) {
                getExternalLoginUrlUseCase(
                    _selectedLibrary,
                    loginConfiguration.externalLoginRedirectUri.ifEmpty {
                        loginConfiguration.externalLoginCallback
                    }
                )
                    .catch {
                        _externalLoginUrl = ""
                    }
                    .collect { _externalLoginUrl = it }
            } else {
                _externalLoginUrl = ""
            }
        }
    }

    fun selectLoginOption(i: Int) {
        // i is a direct index into loginOptions. Passing true makes the fields visible even for an
        // sso library.
        _errorState.update { LoginErrorState() }
        selectedAuthenticationField.update { -1 }
        _state.update { selectLoginOptions(it, it.loginOptions[i], true) }
    }

    // Position 0 of each selector is the empty entry
    fun setAuthenticationFieldSelected(i: Int) {
        // A repeated position is ignored. Example: position 2 selects
        // loginAuthenticationFields[1], and position 0 clears the label.
        if (selectedAuthenticationField.value == i) return
        selectedAuthenticationField.value = i
        if (i == 0) unselectAuthenticationField()
        else selectAuthenticationField(i - 1)
    }

    fun setErrorHelper(loginErrorHelper: LoginErrorMapper) {
        this.loginErrorHelper = loginErrorHelper
    }

    fun setLibrarySelected(i: Int) {
        // Position 0 returns to the form without a library, and n selects libraries[n - 1].
        // Reporting the same position twice does not reload the configuration.
        if (selectedLibrary.value == i) return
        selectedLibrary.value = i
        if (i == 0) unselectLibrary()
        else selectLibrary(i - 1)
    }

    fun setLoginOptionsSelected(i: Int) {
        // Position 0 clears the option, and n selects loginOptions[n - 1]. Repeats are ignored.
        if (selectedLoginOption.value == i) return
        selectedLoginOption.value = i
        if (i == 0) unselectLoginOptions()
        else selectLoginOption(i - 1)
    }

    fun setUserTypeEntries(customLoginFields: LinkedHashMap<String, Int>) {
        // The keys become the spinner entries in the map's insertion order.
        userTypeOptions = customLoginFields
        _state.update {
            it.copy(userTypeEntries = userTypeOptions.keys.toList())
        }
    }

    fun setUserTypeSelected(i: Int) {
        // Position 0 is ignored and keeps the previous user type. Example: keys [A, B] with values
        // 3 and 7, position 2 gives _selectedUserType 7.
        if (i == 0) return
        val value = userTypeOptions[userTypeOptions.keys.toList()[i - 1]]
        // Only a change of value is stored; selectedUserType records the spinner position.
        if (value == _selectedUserType) return
        selectedUserType.value = i
        _selectedUserType = value
    }
}
