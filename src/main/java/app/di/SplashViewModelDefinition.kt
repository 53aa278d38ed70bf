/*
 * Builds a SplashViewModel from six dependencies resolved without qualifiers from the current
 * scope. The UiDispatcher comes first, then the sync, reader, client flag, login and session
 * checks in constructor order.
 */
package app.di

import usecase.account.IsSessionActive
import usecase.account.CanSync
import app.login.usecase.IsLoggedInUseCase
import client.ClientFlagUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import deeplink.ReaderUseCase

/**
 * Lookups run each time this lambda is invoked, and a missing binding for any of the six types
 * stops the view model from being created. Parameters supplied by the caller are not used.
 */
val SplashViewModelDefinition: Scope.(ParametersHolder) -> SplashViewModel =
                {
                    SplashViewModel(
                        get(clazz = UiDispatcher::class, qualifier = null, parameters = null),
                        get(clazz = CanSync::class, qualifier = null, parameters = null),
                        get(clazz = ReaderUseCase::class, qualifier = null, parameters = null),
                        get(clazz = ClientFlagUseCase::class, qualifier = null, parameters = null),
                        get(clazz = IsLoggedInUseCase::class, qualifier = null, parameters = null),
                        get(clazz = IsSessionActive::class, qualifier = null, parameters = null),
                    )
                }
