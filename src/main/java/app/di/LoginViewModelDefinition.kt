/*
 * Builds a LoginViewModel from seven login use cases resolved by type and a LoginConfiguration
 * assembled from the application's string and boolean resources. The untyped scope.get() calls
 * rely on Kotlin inferring each type from the matching constructor parameter, so reordering or
 * retyping that constructor changes which definitions are looked up. A new NetworkTypeCheck is
 * created for each view model. The device's Settings.Secure android_id is read through the
 * context's content resolver whenever the definition runs. Runtime parameters are not used.
 */
package app.di

import es.velvitro.digcomp.R
import app.login.usecase.ExternalLoginUrlUseCase
import app.login.usecase.ExternalLoginUseCase
import app.login.usecase.GetLoginInformationUseCase
import app.login.usecase.LoginWithUrlUseCase
import app.login.usecase.SaveConfigurationUseCase
import app.login.usecase.SetClientLibraryUseCase
import app.login.usecase.VelvitroLoginUseCase
import app.network4.NetworkTypeCheck
import velvitro.reader_kotlin.ui.authentication.login.LoginConfiguration
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resource values are read every time this definition runs, and all arguments are positional, so
 * they must follow the constructor's order.
 */
val loginViewModelDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    LoginViewModel(
      scope.get<GetLoginInformationUseCase>(),
      scope.get<LoginWithUrlUseCase>(),
      scope.get<ExternalLoginUrlUseCase>(),
      scope.get<VelvitroLoginUseCase>(),
      scope.get<ExternalLoginUseCase>(),
      scope.get<SaveConfigurationUseCase>(),
      scope.get<SetClientLibraryUseCase>(),
      LoginConfiguration(
        externalLoginCallback = scope.androidApplication().baseContext.getString(R.string.callback),
        externalLoginRedirectUri = scope.androidApplication().baseContext.getString(R.string.oauth_redirect_uri),
        accessibilityInfoUrl = scope.androidApplication().baseContext.getString(R.string.accessibilityURL),
        customClientId = scope.androidApplication().baseContext.getString(R.string.customClientId),
        customRedirectRegister = scope.androidApplication().resources.getBoolean(R.bool.customRedirectRegister),
        hiddenTermsAndConditions = scope.androidApplication().resources.getBoolean(R.bool.hiddenCheckboxTermsAndConditions),
        // test builds are recognised by their application id
        isTestApp = "com.example.reader".contains("exampletest"),
      ),
      scope.get(),
      NetworkTypeCheck(),
      android.provider.Settings.Secure.getString(scope.androidContext().contentResolver, "android_id"),
      scope.get(),
      scope.get(),
      scope.get(),
    )
  }
