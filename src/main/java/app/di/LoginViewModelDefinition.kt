package app.di

import android.provider.Settings
import es.velvitro.digcomp.R
import login.CredentialsLoginUseCase
import app.login.usecase.ExternalLoginUrlUseCase
import app.login.usecase.ExternalLoginUseCase
import login.LoginStateUseCase
import app.login.usecase.LoginWithUrlUseCase
import app.login.usecase.SaveConfigurationUseCase
import app.login.usecase.SetClientLibraryUseCase
import network.NetworkHelper
import velvitro.reader_kotlin.ui.authentication.login.LoginConfiguration
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Constructor order matters: four trailing scope.get() calls infer their types from parameter
 * positions, so reordering them changes which dependency is requested.
 */
val loginViewModelDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    LoginViewModel(
      scope.get<LoginStateUseCase>(),
      scope.get<LoginWithUrlUseCase>(),
      scope.get<ExternalLoginUrlUseCase>(),
      scope.get<CredentialsLoginUseCase>(),
      scope.get<ExternalLoginUseCase>(),
      scope.get<SaveConfigurationUseCase>(),
      scope.get<SetClientLibraryUseCase>(),
      LoginConfiguration(
        callback = scope.androidApplication().baseContext.getString(R.string.callback),
        oauthRedirectUri = scope.androidApplication().baseContext.getString(R.string.oauth_redirect_uri),
        accessibilityURL = scope.androidApplication().baseContext.getString(R.string.accessibilityURL),
        customClientId = scope.androidApplication().baseContext.getString(R.string.customClientId),
        customRedirectRegister = scope.androidApplication().resources.getBoolean(R.bool.customRedirectRegister),
        hiddenTermsAndConditions = scope.androidApplication().resources.getBoolean(R.bool.hiddenCheckboxTermsAndConditions),
        // test builds are recognised by their application id
        isTestBuild = "com.example.reader".contains("exampletest"),
      ),
      scope.get(),
      NetworkHelper(),
      Settings.Secure.getString(scope.androidContext().contentResolver, "android_id"),
      scope.get(),
      scope.get(),
      scope.get(),
    )
  }
