/*
 * Exposes a help page address read from configuration; the value changes only when getUrlHelp is
 * called.
 */
package velvitro.reader_kotlin.ui.help.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.usecase.GetConfigUseCase

class HelpViewModel(
    uiDispatcher: UiDispatcher,
    val getConfiguration: GetConfigUseCase
): ScopedViewModel(uiDispatcher) {
    private val _helpUrl = MutableLiveData<String>()
    val helpUrl: LiveData<String> = _helpUrl

    fun getUrlHelp() {
        // A missing configuration or address publishes null, which observers must tolerate.
        _helpUrl.value = getConfiguration.getConfig()?.helpUrlApps
    }

}
