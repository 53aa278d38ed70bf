/*
 * Drives a password-recovery screen by reading app configuration for an optional custom message
 * and running an identifier check whose progress is published as view states. Call initView to
 * fill customTextMessage; sendRecoverPass runs in the view model's scope and sets Loading, then
 * RequestSuccess, TooManyRequest or RequestFailure.
 */
package velvitro.reader_kotlin.ui.recoverPassword.viewmodels

import analytics3.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.AppConfiguration
import app.usecase.GetConfigUseCase
import app.usecases.verification.IdentifierCheckUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import velvitro.reader.data.exceptions.TooManyRequestException
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject

class RecoverPasswordViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val sendRecoverPass: IdentifierCheckUseCase,
    private val getConfiguration: GetConfigUseCase
): ScopedViewModel(uiDispatcher){
    /**
     * Resolved through Koin's inject delegate on first access, which is the event tracked in
     * sendRecoverPass.
     */
    val analytics: AnalyticsTracker by inject()

    private var _customTextMessage = MutableLiveData<String>()
    val customTextMessage: LiveData<String> = _customTextMessage

    sealed class ViewState {
        data object RequestSuccess : ViewState()
        data object Loading : ViewState()
        data object Normal : ViewState()
        data object TooManyRequest : ViewState()
        data class RequestFailure(val error: String?) : ViewState()
    }

    /**
     * Starts as Normal; a StateFlow skips values equal to its current one, so repeated
     * RequestSuccess emissions notify collectors once.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Normal)
    val viewState: StateFlow<ViewState> get() = _viewState


    fun initView(){
        val config: AppConfiguration? = getConfiguration.getConfig()
        // The message is set only when config exists, the feature flag is on and the text is
        // non-empty; otherwise the LiveData keeps no value.
        if (config != null &&
            config.showForgotPassword &&
            config.rememberPasswordMessageAPPS.isNotEmpty()
        ) {
            _customTextMessage.value = config.rememberPasswordMessageAPPS
        }
    }

    fun sendRecoverPass(identifier:String?) = launch {
        // Null or empty input returns before analytics or any state change.
        if (identifier.isNullOrEmpty()) return@launch
        analytics.trackEvent("EVENT_RESET_PASSWORD")
        sendRecoverPass.execute(identifier)
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .catch { throwable ->
                if (throwable is TooManyRequestException) {
                    _viewState.value = ViewState.TooManyRequest
                    // Ends the handler so a rate limit is not also reported as RequestFailure.
                    return@catch
                }
                if (isConnectionAvailable()){
                    _viewState.value = ViewState.RequestFailure(throwable.localizedMessage)
                } else {
                    // Offline failures carry an empty message instead of the exception text.
                    _viewState.value = ViewState.RequestFailure("")
                }
            }
            .collect{
            // The emitted value is ignored; any emission counts as success.
            _viewState.value = ViewState.RequestSuccess
        }
    }
}
