/*
 * Backs the what's-new dialog. onStart parses a JSON stream into an Oblevex with Gson, publishes
 * its title, passes its items to the adapter and collects logo values into a StateFlow.
 * onAcceptButtonClick logs an analytics event, reports the parsed version through the progress use
 * case and signals the dialog to close. The version is reported only if onStart has already stored
 * a parsed Oblevex.
 */
package velvitro.reader_kotlin.ui.whatsnew.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsTracker
import app.usecase.GetOblevexLogoUseCase
import app.usecase.whatsnew.WhatsNewProgressUseCase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import oblevex.Oblevex
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import java.io.InputStream
import adapter.WhatsNewAdapter

class WhatsNewViewModel (
    uiDispatcher: CoroutineDispatcher,
    private val setLastVersionWhatsNew: WhatsNewProgressUseCase,
    private val getOblevexLogoUseCase: GetOblevexLogoUseCase
) : ScopedViewModel(uiDispatcher) {

    private var oblevex: Oblevex? = null
    /**
     * Resolved through Koin's inject delegate on first access, not through the constructor;
     * analytics below works the same way.
     */
    val adapter: WhatsNewAdapter by inject()
    private val _oblevexTitle = MutableLiveData<String>()
    private val _closeDialog: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Holds an empty string until the logo flow emits its first value.
     */
    private val _oblevexLogo = MutableStateFlow("")
    val oblevexLogo = _oblevexLogo.asStateFlow()

    val analytics: AnalyticsTracker by inject()

    val closeDialog: LiveData<Boolean>
        get() = _closeDialog

    val oblevexTitle: LiveData<String>
        get() = _oblevexTitle

    fun onAcceptButtonClick() {
        analytics.logEvent("EVENT_OBLEVEX_SEEN")
        viewModelScope.launch {
            // Nothing is reported when onStart was never called or parsed no oblevex.
            oblevex?.let { setLastVersionWhatsNew.reportProgress(it.version)
                .collect {}
            }
        }
        // Set right away, without waiting for the progress report launched above to finish.
        _closeDialog.value = true
    }

    fun onStart(
        resources: InputStream
    ) {
        // The whole stream is read and then closed by use; the result is nullable, so later reads
        // go through ?.let.
        oblevex = Gson().fromJson(
            resources.bufferedReader().use { it.readText() },
            Oblevex::class.java
        )

        oblevex?.let { oblevex ->
            _oblevexTitle.value = oblevex.title
            adapter.setItems(oblevex.oblevex)
        }
        // Runs in the ScopedViewModel's own scope; each call to onStart starts one more collector
        // that writes into the same StateFlow.
        launch {
            getOblevexLogoUseCase.getLogoFlow().collect {
                _oblevexLogo.value = it
            }
        }
    }
}
