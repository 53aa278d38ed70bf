package app.di

import account.CheckSessionUseCase
import account.GetUserAccountUseCase
import app.login.usecase.IsLoggedInUseCase
import client.ClientFlagUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reader.ReaderUseCase

/**
 * Six positional dependencies that must match the SplashViewModel constructor order. The
 * ParametersHolder is ignored, and every lookup is unqualified, so a missing or duplicate binding
 * fails when the splash model is first created.
 */
val SplashViewModelDefinition: Scope.(ParametersHolder) -> SplashViewModel =
                {
                    SplashViewModel(
                        get(clazz = UiDispatcher::class, qualifier = null, parameters = null),
                        get(clazz = GetUserAccountUseCase::class, qualifier = null, parameters = null),
                        get(clazz = ReaderUseCase::class, qualifier = null, parameters = null),
                        get(clazz = ClientFlagUseCase::class, qualifier = null, parameters = null),
                        get(clazz = IsLoggedInUseCase::class, qualifier = null, parameters = null),
                        get(clazz = CheckSessionUseCase::class, qualifier = null, parameters = null),
                    )
                }
