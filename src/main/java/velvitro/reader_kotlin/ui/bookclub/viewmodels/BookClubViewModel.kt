/*
 * A view model for a book-club screen that turns use-case flows into screen state, button state
 * and requests to open external pages. The overall screen state lives in a ViewState StateFlow,
 * and button data lives in a separate ButtonOLEState StateFlow. Requests to open a page are posted
 * to LiveData as Event-wrapped pairs of a URL and a title. At construction the lazily resolved
 * adapter gets launchContent as its click handler. Each open action logs an analytics event, shows
 * loading, adds app=android to every emitted URL, posts it and then returns to idle, or switches
 * to the error state if the flow fails.
 */
package velvitro.reader_kotlin.ui.bookclub.viewmodels

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookclub.adapter.BookClubAdapter
import analytics3.AnalyticsTracker
import usecases.bookclub.GetBookClubCarousel
import usecases.bookclub.GetBookClubInfo
import usecases.bookclub.GetBookClubSection
import usecases.bookclub.GetBookClubTitle
import usecases.bookclub.GetBookClubUrlUseCase
import app.common.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import mapping.toLocalizedList
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.get
import app.usecase.GetConfigUseCase

class BookClubViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getConfiguration: GetConfigUseCase,
    private val getBookClubCarousel: GetBookClubCarousel,
    private val getBookClubUrlUseCase: GetBookClubUrlUseCase,
    private val getFullAccessBookClubUrl: GetBookClubTitle,
    private val getBookClubConfiguration: GetBookClubInfo,
    private val getBookClubSectionUseCase: GetBookClubSection
) : ScopedViewModel(uiDispatcher) {
    /**
     * Starts idle; only getBookClub ever sets Content, while the open actions cycle through
     * loading, idle and error.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.IdleViewState)
    /**
     * The first value of the pair is the URL with the app parameter added, and the second is the
     * title shown for it.
     */
    private val _openExternalUrlEvent = MutableLiveData<Event<Pair<String, String>>>()
    val openExternalUrlEvent: LiveData<Event<Pair<String, String>>> = _openExternalUrlEvent

    /**
     * Collects for as long as viewModelScope lives, and each emission replaces only
     * canCreateExperiences. A null configuration yields false, and a failing flow leaves the
     * button state as it was.
     */
    fun getBookClubConfiguration() = viewModelScope.launch {
        getBookClubConfiguration.observeInfo()
            .catch {
                it.message
            }.collect { configuration ->
                _buttonsOleState.update {
                    it.copy(canCreateExperiences = configuration?.canCreateExperiences ?: false)
                }
            }
    }

    /**
     * Fed by two sources: canCreateExperiences comes from getBookClubConfiguration and
     * bookClubName from getConfiguration, and copy keeps whichever field the other source set.
     */
    private val _buttonsOleState = MutableStateFlow(ButtonOLEState())
    val buttonsOleState: StateFlow<ButtonOLEState> = _buttonsOleState.asStateFlow()

    private val _bookClubName = MutableLiveData<String>()
    val bookClubName: LiveData<String> = _bookClubName

    /**
     * Runs synchronously; when getConfig returns null nothing is updated and the name stays at its
     * default of "".
     */
    fun getConfiguration() {
        getConfiguration.getConfig()?.let { configuration ->
            _buttonsOleState.update {
                it.copy(bookClubName = configuration.bookClubName)
            }
        }
    }


    /**
     * Resolved from Koin on first access, which happens in init through setListeners, so the click
     * listener sits on the same instance that getBookClub later fills.
     */
    val adapter: BookClubAdapter by lazy {
        get<BookClubAdapter>()
    }

    val viewState: StateFlow<ViewState>
        get() = _viewState

    init {
        setListeners()
    }

    /**
     * Appends rather than replaces: a URL whose query is a=1 becomes one with a=1&app=android, and
     * a URL that already has an app parameter would carry two.
     */
    private fun addParameterURL(url: String): String {
        val uri = Uri.parse(url)
        val newUri = uri.buildUpon()
            .appendQueryParameter("app", "android")
            .build()
        return newUri.toString()
    }

    /**
     * Analytics is logged before the flow starts, so a click is counted even if the URL lookup
     * fails.
     */
    private fun launchContent(recordAdapterModel: RecordAdapterModel) = launch(uiDispatcher) {
        get<AnalyticsTracker>().logEvent("EVENT_OPEN_LEARNING_EXPERIENCE")

        getBookClubUrlUseCase.observeUrl(recordAdapterModel.id)
            .onStart {
                // Loading is shown before the first URL arrives and is cleared by the idle or
                // error state that follows.
                _viewState.value = ViewState.LoadingViewState
            }.catch {
                _viewState.value = ViewState.ErrorViewState
            }.collect { url ->
                _openExternalUrlEvent.value =
                    Event(Pair(addParameterURL(url), recordAdapterModel.title))
                _viewState.value = ViewState.IdleViewState
            }
    }

    private fun setListeners() {
        adapter.onItemClickListener = ::launchContent
    }

    /**
     * For an empty result the adapter is left untouched, so items from an earlier load stay set
     * while the state reports empty content.
     */
    fun getBookClub() = launch(uiDispatcher) {
        getBookClubCarousel()
            .catch {
                _viewState.value = ViewState.ErrorViewState
            }.collect {
                if (it.isEmpty()) {
                    _viewState.value = ViewState.Content(ContentState.EmptyContentState)
                } else {
                    // Items are localized with the current language code and handed to the adapter
                    // before the state turns Loaded, so observers reacting to Loaded already find
                    // the items in place.
                    adapter.setItems(it.map { item ->
                        item.toLocalizedList(handlePreferences.getLanguageCode())
                    })
                    _viewState.value = ViewState.Content(ContentState.LoadedContentState)
                }
            }
    }

    /**
     * The scope is destroyed before the base class is cleared, so jobs started through
     * launch(uiDispatcher) end with the view model.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * Same loading, posting and idle cycle as launchContent, but the title comes from the
     * configuration and falls back to "" when getConfig returns null.
     */
    fun openBookClub() =
        launch(uiDispatcher) {
            get<AnalyticsTracker>().logEvent("EVENT_OLE_INDEX")
            getFullAccessBookClubUrl.observeTitle()
                .onStart {
                    _viewState.value = ViewState.LoadingViewState
                }.catch {
                    _viewState.value = ViewState.ErrorViewState
                }.collect { url ->
                    _openExternalUrlEvent.value =
                        Event(
                            Pair(
                                addParameterURL(url),
                                getConfiguration.getConfig()?.bookClubName ?: ""
                            )
                        )
                    _viewState.value = ViewState.IdleViewState
                }
        }

    /**
     * The analytics name depends on the section and the use case receives the enum's string; for
     * example, GRADES logs EVENT_OLE_GRADES and requests "grades".
     */
    fun openSection(typeSection: SectionType) =
        launch(uiDispatcher) {
            val analyticsTracker = get<AnalyticsTracker>()

            when (typeSection) {
                SectionType.CREATE_EXPERIENCE -> {
                    analyticsTracker.logEvent("EVENT_OLE_CREATE")
                }

                SectionType.CERTIFICATES -> {
                    analyticsTracker.logEvent("EVENT_OLE_CERTIFICATES")
                }

                SectionType.GRADES -> {
                    analyticsTracker.logEvent("EVENT_OLE_GRADES")
                }
            }

            getBookClubSectionUseCase.observeSection(typeSection.section)
                .onStart {
                    _viewState.value = ViewState.LoadingViewState
                }.catch {
                    _viewState.value = ViewState.ErrorViewState
                }.collect { url ->
                    _openExternalUrlEvent.value =
                        Event(
                            Pair(
                                addParameterURL(url),
                                getConfiguration.getConfig()?.bookClubName ?: ""
                            )
                        )
                    _viewState.value = ViewState.IdleViewState
                }
        }

    /**
     * The defaults keep the create button off and the name empty until the two loaders report.
     */
    data class ButtonOLEState(
        val canCreateExperiences: Boolean = false,
        val bookClubName: String = ""
    )

    /**
     * The section value is the string passed to observeSection, so renaming a constant leaves the
     * request unchanged while editing the string changes it.
     */
    enum class SectionType(val section: String) {
        CREATE_EXPERIENCE("createExperience"),
        CERTIFICATES("certificates"),
        GRADES("grades")
    }

    /**
     * States of view model view
     */
    sealed class ViewState {
        data class Content(val contentState: ContentState) : ViewState()
        object ErrorViewState : ViewState()
        object LoadingViewState : ViewState()
        object IdleViewState : ViewState()
    }

    /**
     * States of view model view content status
     */
    sealed class ContentState {
        object EmptyContentState : ContentState()
        object LoadedContentState : ContentState()
    }
}
