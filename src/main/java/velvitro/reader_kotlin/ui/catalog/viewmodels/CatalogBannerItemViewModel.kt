/*
 * Backs a single banner cell. bind stores the banner and publishes its image URL and title.
 * onClick logs an analytics event and emits a navigation Event on the stream that matches the
 * banner's section. EXTERNAL, RESULT and EXPERIENCE pass the banner link, while INFO and LIST pass
 * the record id.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import analytics3.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import catalog.model.CatalogSection
import app.common.Event
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import org.koin.core.component.inject

class CatalogBannerItemViewModel : BaseViewModel() {

    /**
     * This is set only by bind and stays null until then, so onClick depends on an earlier bind.
     */
    private var banner: BannerUi? = null

    private val _imageUrl = MutableLiveData<String>()
    val imageUrl: LiveData<String> = _imageUrl

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _navigateToExternal = MutableLiveData<Event<String>>()
    val navigateToExternal: LiveData<Event<String>> = _navigateToExternal

    private val _navigateToInfo = MutableLiveData<Event<String>>()
    val navigateToInfo: LiveData<Event<String>> = _navigateToInfo

    private val _navigateToList = MutableLiveData<Event<String>>()
    val navigateToList: LiveData<Event<String>> = _navigateToList

    private val _navigateToCarrousel = MutableLiveData<Event<String>>()
    val navigateToCarrousel: LiveData<Event<String>> = _navigateToCarrousel

    private val _navigateToExperience = MutableLiveData<Event<String>>()
    val navigateToExperience: LiveData<Event<String>> = _navigateToExperience

    fun bind(banner: BannerUi) {
        this.banner = banner
        _imageUrl.value = banner.imageUrl
        _title.value = banner.title
    }

    fun onClick() {
        // The tracker is resolved lazily through Koin's inject, so the lookup happens only when a
        // branch first calls trackEvent.
        val tracker: AnalyticsTracker by inject()

        // A null banner, which happens when onClick runs before bind, matches no branch. So does
        // any section not listed here. Both fall to else and throw IllegalArgumentException.
        when (banner?.typeBanner) {
            CatalogSection.EXTERNAL -> {
                tracker.trackEvent("EVENT_BANNER_GO_TO_WEB")
                _navigateToExternal.value = Event(banner?.link!!)
            }
            CatalogSection.INFO -> {
                tracker.trackEvent("EVENT_BANNER_GO_TO_TITLE")
                _navigateToInfo.value = Event(banner?.recordId!!)
            }
            CatalogSection.LIST -> {
                tracker.trackEvent("EVENT_BANNER_GO_TO_LIST")
                _navigateToList.value = Event(banner?.recordId!!)
            }
            // RESULT sends the link, not the record id, and routes to the carousel stream.
            CatalogSection.RESULT -> {
                tracker.trackEvent("EVENT_BANNER_GO_TO_CAROUSEL")
                _navigateToCarrousel.value = Event(banner?.link!!)
            }
            CatalogSection.EXPERIENCE -> {
                tracker.trackEvent("EVENT_BANNER_GO_TO_CLUB")
                _navigateToExperience.value = Event(banner?.link!!)
            }
            else -> throw IllegalArgumentException("TypeBannerUi not supported")
        }
    }
}
