/*
 * Assembles a LoginViewModel for Koin. It resolves eleven collaborators from the scope, builds a
 * LoginConfiguration from app string and boolean resources, creates a NetworkTypeCheck directly
 * and reads the device's Android ID. All fourteen values then go positionally to the constructor.
 * Injection parameters are never read, and every scope lookup uses no qualifier, so each
 * dependency must have a default definition.
 */
package app.di

import android.provider.Settings
import app.login.usecase.ExternalLoginUrlUseCase
import app.login.usecase.ExternalLoginUseCase
import app.login.usecase.GetLoginInformationUseCase
import app.login.usecase.LoggedInUseCase
import app.login.usecase.LoginWithUrlUseCase
import app.login.usecase.LogoutUseCase
import app.login.usecase.VelvitroLoginUseCase
import app.login.usecase.SaveConfigurationUseCase
import app.login.usecase.SetClientLibraryUseCase
import analytics3.AnalyticsTracker
import app.usecase.GetDeviceRootedStatusUseCase
import es.velvitro.digcomp.R
import app.network4.NetworkTypeCheck
import org.koin.core.parameter.ParametersHolder
import velvitro.reader_kotlin.ui.authentication.login.LoginConfiguration
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object LoginViewModelFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> LoginViewModel {
  override fun invoke(scope: Scope, params: ParametersHolder): LoginViewModel {
    val getLoginInformation: GetLoginInformationUseCase = scope.get<app.login.usecase.GetLoginInformationUseCase>(null, null)
    val loginWithUrl: LoginWithUrlUseCase = scope.get<app.login.usecase.LoginWithUrlUseCase>(null, null)
    val externalLoginUrl: ExternalLoginUrlUseCase = scope.get<app.login.usecase.ExternalLoginUrlUseCase>(null, null)
    val login: VelvitroLoginUseCase = scope.get<app.login.usecase.VelvitroLoginUseCase>(null, null)
    val externalLogin: ExternalLoginUseCase = scope.get<app.login.usecase.ExternalLoginUseCase>(null, null)
    val saveConfiguration: SaveConfigurationUseCase = scope.get<app.login.usecase.SaveConfigurationUseCase>(null, null)
    val setClientLibrary: SetClientLibraryUseCase = scope.get<app.login.usecase.SetClientLibraryUseCase>(null, null)
    // LoginConfiguration gets four strings from resources (callback, OAuth redirect URI,
    // accessibility URL, custom client ID) and two resource booleans. Its last argument is
    // computed from a fixed literal: "es.velvitro.digcomp" does not contain "odilotest", so that
    // flag is always false.
    val loginConfiguration: LoginConfiguration = LoginConfiguration(scope.androidApplication().getBaseContext().getString(R.string.callback), scope.androidApplication().getBaseContext().getString(R.string.oauth_redirect_uri), scope.androidApplication().getBaseContext().getString(R.string.accessibilityURL), scope.androidApplication().getBaseContext().getString(R.string.customClientId), scope.androidApplication().getResources().getBoolean(R.bool.customRedirectRegister), scope.androidApplication().getResources().getBoolean(R.bool.hiddenCheckboxTermsAndConditions), "es.velvitro.digcomp".contains("odilotest"))
    val analyticsTracker: AnalyticsTracker = scope.get<analytics3.AnalyticsTracker>(null, null)
    // It is constructed here rather than resolved from the scope, so each LoginViewModel gets its
    // own NetworkTypeCheck instance.
    val networkTypeCheck: NetworkTypeCheck = NetworkTypeCheck()
    // Reads the Settings.Secure "android_id" value through the Android context's content resolver
    // and hands it to the view model as a plain string.
    val androidId: String = android.provider.Settings.Secure.getString(scope.androidContext().getContentResolver(), "android_id")
    val loggedIn: LoggedInUseCase = scope.get<app.login.usecase.LoggedInUseCase>(null, null)
    val logout: LogoutUseCase = scope.get<app.login.usecase.LogoutUseCase>(null, null)
    val getDeviceRootedStatus: GetDeviceRootedStatusUseCase = scope.get<app.usecase.GetDeviceRootedStatusUseCase>(null, null)
    // The arguments are positional, so this order must match the LoginViewModel constructor
    // whenever either side changes.
    val loginViewModel: LoginViewModel = LoginViewModel(getLoginInformation, loginWithUrl, externalLoginUrl, login, externalLogin, saveConfiguration, setClientLibrary, loginConfiguration, analyticsTracker, networkTypeCheck, androidId, loggedIn, logout, getDeviceRootedStatus)
    return loginViewModel
  }
}
