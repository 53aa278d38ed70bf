package velvitro.reader_kotlin.ui.information.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usecase.GetConfigUseCase
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * The legal pages of the information screen: the terms and privacy URLs come from the library's
 * configuration; an empty URL (no configuration) makes the screen fall back to the bundled one.
 * No configuration entry exists for the forgot-password and register pages, so those two are
 * only what the screen observes.
 */
class InformationWebViewViewModel(
    uiDispatcher: UiDispatcher,
    private val getConfigUseCase: GetConfigUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _urlTerms = MutableLiveData<String>()
    val urlTerms: LiveData<String> = _urlTerms

    private val _privatePolicyApps = MutableLiveData<String>()
    val privatePolicyApps: LiveData<String> = _privatePolicyApps

    private val _forgotPassword = MutableLiveData<String>()
    val forgotPassword: LiveData<String> = _forgotPassword

    private val _register = MutableLiveData<String>()
    val register: LiveData<String> = _register

    fun getTerms() {
        _urlTerms.value = getConfigUseCase.getConfig()?.termsUrlApps.orEmpty()
    }

    fun getPrivacy() {
        _privatePolicyApps.value = getConfigUseCase.getConfig()?.privatePolicyApps.orEmpty()
    }
}
