/*
 * Validates a promotional code through the use case and publishes the outcome as a state flow.
 * sendPromoCode collects the use case's flow in the view model's scope, setting Loading when
 * collection starts, then a Content value for each result or caught error.
 */
package velvitro.reader_kotlin.ui.singup.viewmodels

import analytics3.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import usecases.ValidateCodeUseCase

class ValidateCodeViewModel(uiDispatcher: CoroutineDispatcher, private val validateCode: ValidateCodeUseCase) :
    ScopedViewModel(uiDispatcher) {

    sealed class ViewState {
        object Initial : ViewState()
        object Loading : ViewState()
        data class Content(val success: Boolean = false, val codePromotional: String = "", val errorMessage: String? = null) : ViewState()
    }

    /**
     * Starts as Initial, so collectors get a value before any code is sent.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Initial)
    val viewState: StateFlow<ViewState> = _viewState
    private val _promoCode = MutableLiveData<String>()

    /**
     * Each call launches a new coroutine and returns its Job, and all calls write to the same
     * state.
     */
    fun sendPromoCode(promoCode: String) = launch {
        validateCode.execute(promoCode).onStart {
            _viewState.value = ViewState.Loading
        }.catch {
            // Either branch sets success to false, and codePromotional holds the error's localized
            // message only when a connection is available.
            if (isConnectionAvailable()) {
                _viewState.value = ViewState.Content(success = false, codePromotional = it.localizedMessage ?: "")
            } else {
                _viewState.value = ViewState.Content(success = false, codePromotional = "")
            }
        }.collect {
            // The tracker is resolved lazily through Koin each time a result arrives
            val tracker: AnalyticsTracker by inject()
            tracker.logEvent("EVENT_SIGNUP_VALIDATE_CODE_OK")
            // On success, errorMessage is set to an empty string rather than left null.
            _viewState.value = ViewState.Content(success = true, codePromotional = promoCode, errorMessage = "")
        }
    }
}
