/*
 * Runs an intro page screen. It takes a page config, either passed in or fetched through the
 * config use case, and publishes its texts and link through LiveData. It moves the state flow from
 * Loading to Image and then to Done. Done is reached through the close button, a finished
 * countdown, a link handed to deep linking, or onNavigationDone. Link clicks that are not handed
 * to deep linking publish the URL through openExternally for the view.
 */
package velvitro.reader_kotlin.ui.introduction.viewmodels

import android.os.CountDownTimer
import android.view.View
import analytics3.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import animation.CustomAnimator
import app.config.AppIntroPageConfig
import app.usecase.GetConfigUseCase
import app.usecase.SetBooleanUseCase
import deeplink.ReaderUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import velvitro.reader.mapper.extractLastNumber
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject

class IntroductionViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getConfiguration: GetConfigUseCase,
    private val pendingDeeplinking: ReaderUseCase,
    private val setMalfunctionAlreadyShown: SetBooleanUseCase
) : ScopedViewModel(uiDispatcher) {
    private var mCountDownTimer: CountDownTimer? = null
    private val _description = MutableLiveData<String>()
    val description: LiveData<String> = _description
    private val _hyperlinkButtonText = MutableLiveData<String>()
    val hyperlinkButtonText: LiveData<String> = _hyperlinkButtonText
    private val _hyperlinkContent = MutableLiveData<String>()
    val hyperlinkContent: LiveData<String> = _hyperlinkContent
    private val _header = MutableLiveData<String>()
    val header: LiveData<String> = _header
    private val _urlLink = MutableLiveData<String>()
    val urlLink: LiveData<String> = _urlLink
    private val _progressBar = MutableLiveData<Int>()
    val progressBar: LiveData<Int> = _progressBar
    val customAnimator = CustomAnimator()
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    private val _imageAlternativeText = MutableLiveData<String>()
    val imageAlternativeText: LiveData<String>
        get() = _imageAlternativeText

    /**
     * Starts as null, so observers get no URL until a link click reaches the external branch.
     */
    private val _openExternally = MutableLiveData<String>(null)
    val openExternally: LiveData<String>
        get() = _openExternally

    init {
        // The scope must exist before notifyViewCreated calls launch, and onCleared destroys it.
        initScope()
    }

    fun initUiState() {
        _viewState.value = ViewState.Loading
    }

    fun notifyViewCreated(
        page: AppIntroPageConfig? = null,
        isMultiple: Boolean,
        malfunctionAlreadyShown: Boolean
    ) = launch {
        setMalfunctionAlreadyShown.execute(malfunctionAlreadyShown)
        // An explicit page takes priority over the fetched config. If both are null, nothing is
        // published and the state stays Loading.
        val currentConfig = page ?: getConfiguration.getConfig()?.appIntroPageConf
        if (currentConfig != null) {
            _description.value = currentConfig.description ?: ""
            _header.value = currentConfig.header ?: ""
            _hyperlinkButtonText.value = currentConfig.hyperlinkButtonText ?: ""
            // This reads the value set just above, so the result is the lowercased button text or
            // an empty string.
            _hyperlinkContent.value = _hyperlinkButtonText.value.toString().lowercase()
            _urlLink.value = currentConfig.hyperlink ?: ""
            // A countdown only runs for a single page with a positive duration in seconds.
            if (isMultiple.not() && currentConfig.secondsToShow > 0) initTimer(currentConfig.secondsToShow)

            _imageAlternativeText.value = currentConfig.imageAltText

            _viewState.value = ViewState.Image(currentConfig.imageUrl ?: "")
        }
    }

    private fun initTimer(time: Long) {
        // Cancels any earlier timer, so a repeated notifyViewCreated does not leave two timers
        // writing progress and state.
        mCountDownTimer?.cancel()
        _progressBar.value = 0
        mCountDownTimer = ProgressTimer(duration = time * 1000, model = this)
        mCountDownTimer?.start()
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun onCloseView(view: View) {
        // The tracker is resolved from Koin at the moment of the click, not when the view model is
        // built.
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.trackEvent("EVENT_SKIP_INTRO_PAGE")
        _viewState.value = ViewState.Done
    }

    fun onLinkButtonClicked() {
        urlLink.value?.run {
            if (contains("/info")) {
                val id = extractLastNumber(this)
                // An id of seven characters or fewer, or a null id, does not end here; the URL
                // moves on to the list and results checks and can end as an external link.
                if (id != null && id.isNotEmpty() && id.length > 7) {
                    pendingDeeplinking(this)
                    _viewState.value = ViewState.Done
                    return
                }
            }
            if (contains("/list") || contains("/results")) {
                pendingDeeplinking(this)
                _viewState.value = ViewState.Done
                return
            }
        }

        // Any URL not handed to deep linking, including a missing one sent as an empty string, is
        // passed to the view.
        _openExternally.value = urlLink.value ?: ""
    }

    private class ProgressTimer(
        val duration: Long,
        val model: IntroductionViewModel
    ) : CountDownTimer(duration, 1) {
        override fun onFinish() {
            model._progressBar.value = 0
            model._viewState.value = ViewState.Done
        }

        override fun onTick(millisUntilFinished: Long) {
            val progressCoeficient = 100
            // Progress falls from 100 toward 0: with duration 5000 and 2500 ms left, 2500 * 100 /
            // 5000 gives 50. Multiplying before dividing keeps the whole-number result from
            // dropping to 0.
            val finishedProgress = millisUntilFinished * progressCoeficient / duration
            model._progressBar.value = finishedProgress.toInt()
        }
    }

    fun onNavigationDone() {
        _viewState.value = ViewState.Done
    }

    sealed class ViewState {
        object Loading : ViewState()
        data class Image(val urlImage: String) : ViewState()
        object Done : ViewState()
    }
}
