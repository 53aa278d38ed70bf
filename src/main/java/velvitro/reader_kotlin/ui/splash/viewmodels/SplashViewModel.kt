/*
 * Decides where the splash screen leads by publishing a single ViewState through a StateFlow that
 * starts at Initial. allRequest picks one of two flows from the auto-login and refresh-token
 * checks. Each flow logs its start and each value to the analytics tracker, then writes LoggedIn,
 * LoggedOut, NeedsLogin or Error. Launches rely on the scope opened in init and closed in
 * onCleared.
 */
package velvitro.reader_kotlin.ui.splash.viewmodels

import analytics3.AnalyticsTracker
import client.ClientFlagUseCase
import deeplink.ReaderUseCase
import app.login.usecase.IsLoggedInUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import usecase.account.CanSync
import usecase.account.IsSessionActive

class SplashViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val isPossibleAutoLogin: CanSync,
    private val pendingDeeplinking: ReaderUseCase,
    private val updateAllClient: ClientFlagUseCase,
    private val updateLoginOTK: IsLoggedInUseCase,
    private val hasRefreshToken: IsSessionActive
) : ScopedViewModel(uiDispatcher) {

    /**
     * Initial is only the starting value; no path here sets it again.
     */
    sealed class ViewState {
        object LoggedOut : ViewState()
        object LoggedIn : ViewState()
        object Initial : ViewState()
        object Error : ViewState()
        object NeedsLogin : ViewState()
    }

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Initial)
    val viewState: StateFlow<ViewState>
        get() = _viewState
    
    /**
     * Koin resolves this lazily, on the first logged event.
     */
    val analytics: AnalyticsTracker by inject()

    init {
        initScope()
    }

    /**
     * Only reads the auto-login check and leaves viewState unchanged.
     */
    fun isUserLogged(): Boolean = isPossibleAutoLogin()

    private fun requestLogin() = launch {
        updateLoginOTK.isLoggedIn()
            .onStart { 
                analytics.logEvent("requestLogin onStart")
            }
            .flatMapConcat {
                updateAllClient.observeClientEnabled("Dig_Comp")
            }.catch {
                // Any failure in either flow ends as LoggedOut here, whereas updateClientLibrary
                // reports Error.
                analytics.logException(Throwable("requestLogin ${it.message}"))
                _viewState.value = ViewState.LoggedOut
            }.collect { isLogged ->
                analytics.logEvent("requestLogin collect $isLogged")
                _viewState.value = if (isLogged) {
                    ViewState.LoggedIn
                } else {
                    ViewState.LoggedOut
                }
            }
    }
    
    private fun updateClientLibrary() = launch {
        updateAllClient.observeClientEnabled("Dig_Comp").onStart {
            analytics.logEvent("updateClientLibrary onStart")
        }.catch {
            analytics.logException(Throwable("updateClientLibrary ${it.message}"))
            _viewState.value = ViewState.Error
        }.collect {
            analytics.logEvent("updateClientLibrary collect $it")
            // Enabled with an active session gives LoggedIn, enabled without one gives NeedsLogin,
            // and disabled gives Error.
            if (it) {
                if (hasRefreshToken())
                    _viewState.value = ViewState.LoggedIn
                else
                    _viewState.value = ViewState.NeedsLogin
            } else
                _viewState.value = ViewState.Error
        }
    }

    // Auto-login without a refresh token must log in first; otherwise only the client is refreshed
    fun allRequest() = launch {
        // Example: auto-login is possible and there is no refresh token, so requestLogin runs. A
        // refresh token, or no auto-login, leads to updateClientLibrary.
        if (isPossibleAutoLogin() && !hasRefreshToken()) {
            requestLogin()
        } else {
            updateClientLibrary()
        }
    }

    override fun onCleared() {
        // The scope is destroyed before super, so running collectors stop with the view model.
        destroyScope()
        super.onCleared()
    }

    fun pendingDeepLinking(data: String) {
        // Passes the data straight to the reader use case without touching viewState.
        pendingDeeplinking(data)
    }
}
