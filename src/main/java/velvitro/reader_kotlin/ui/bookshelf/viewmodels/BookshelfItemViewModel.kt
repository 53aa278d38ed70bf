/*
 * Turns one loan into observable display state for a bookshelf list row: title, cover, author,
 * last-use label, expiry, size, reading progress and download controls. bind fills every field
 * from a LoanUi and then hands the loan's download state to bindDownloadState, which switches the
 * three download views and sets the accessibility text and the error-message resource.
 * updateProgress can be called between binds to move the download bar, and the stored value is
 * reused when a Loading state is shown. The isDownloading flag carries over between calls, so the
 * toast for a finished download appears only after this instance has seen an active download.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.FlaggedValues
import app.util.RelativeDateUtils.formatRelativeDate as getRelativeTimeString
import extensions.showToast
import util.AppUtils
import bookshelf.usecases.SyncStatusUseCase
import velvitro.reader_kotlin.download.DownloadError
import velvitro.reader_kotlin.download.DownloadState
import es.velvitro.digcomp.R
import loan.LoanUi
import app.network4.NetworkUtils
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel
import org.koin.core.component.inject

/**
 * When showExpiredDateCollectionItem is false, the expiry label is never shown, whatever date the
 * loan has.
 */
class BookshelfItemViewModel(
    private val showExpiredDateCollectionItem : Boolean
): BaseViewModel() {

    private val mNetworkUtils: NetworkUtils by inject()
    /**
     * The use case is called like a function in the NoConnection branch and its Boolean result is
     * read there.
     */
    private val isSettingsDownloadOnlyWifi by inject<SyncStatusUseCase>()

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _cover = MutableLiveData<String>()
    val cover: LiveData<String> = _cover

    private val _authorName = MutableLiveData<String>()
    val authorName: LiveData<String> = _authorName

    private val _lastUse = MutableLiveData<FlaggedValues>()
    val lastUse: LiveData<FlaggedValues> = _lastUse

    private val _visibilityLastUse = MutableLiveData<Int>()
    val visibilityLastUse: LiveData<Int> = _visibilityLastUse

    private val _expireDate = MutableLiveData<String>()
    val expireDate: LiveData<String> = _expireDate

    private val _expireDateVisibility = MutableLiveData<Int>()
    val expireDateVisibility: LiveData<Int> = _expireDateVisibility

    private val _progress = MutableLiveData<Int>()
    val progress : LiveData<Int> = _progress

    private val _labelInfoProgress = MutableLiveData<FlaggedValues>()
    val labelInfoProgress: LiveData<FlaggedValues> = _labelInfoProgress

    private val _renewVisibility = MutableLiveData<Int>()
    val renewVisibility: LiveData<Int> = _renewVisibility

    private val _size = MutableLiveData<Long>()
    val size: LiveData<Long> = _size

    private val _visibilityDownloading = MutableLiveData<Int>()
    val visibilityDownloadProgress: LiveData<Int> = _visibilityDownloading

    private val _visibilityDownload = MutableLiveData<Int>()
    val visibilityDownload: LiveData<Int> = _visibilityDownload

    private val _visibilityDownloaded = MutableLiveData<Int>()
    val visibilityDownloaded: LiveData<Int> = _visibilityDownloaded

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _visibilitySize = MutableLiveData<Int>()
    val visibilitySize: LiveData<Int> = _visibilitySize

    private val _descriptionDownload = MutableLiveData<String>()
    val descriptionDownload : LiveData<String> = _descriptionDownload

    /**
     * Zero means no error message; any other value is a string resource id. Done, Downloading,
     * Loading and Cancelling reset it to zero, while Cancelled and Idle leave the previous value
     * in place.
     */
    private val _showMsgErrorDownloading = MutableLiveData<Int>(0)
    val showMsgErrorDownloading : LiveData<Int> = _showMsgErrorDownloading

    /**
     * Holds the last value given to updateProgress, so a later Loading state can show the bar at
     * that point instead of at zero.
     */
    private var currentProgress = 0
    /**
     * Set by Downloading and Loading and cleared by Done, Error, Cancelled and Idle. Done reads it
     * to decide whether to show the completion toast.
     */
    private var isDownloading = false

    lateinit var iconFormat : BookInfoFormat

    /**
     * A size of zero hides the size view and leaves the old size value untouched.
     */
    private fun bindSize(size: Long) {
        if (size == 0L) {
            _visibilitySize.value = View.GONE
        } else {
            _visibilitySize.value = View.VISIBLE
            _size.value = size
        }
    }

    private fun bindDownloadState(downloadState: DownloadState) {
        when (downloadState) {
            is DownloadState.Done -> {
                _visibilityDownloaded.value = View.VISIBLE
                _visibilityDownload.value = View.GONE
                _visibilityDownloading.value = View.GONE
                _descriptionDownload.value = context.getString(R.string.ACCESSIBILITY_DOWNLOADED_FILE)

                if (downloadState.size != 0L) {
                    bindSize(downloadState.size)
                }

                // An item that is already downloaded when first bound gets no toast; only a switch
                // from an active download to Done triggers one.
                if(isDownloading) {
                    showToast(context, context.getString(R.string.BOOKSHELF_TOAST_TITLE_DOWNLOADED))
                    isDownloading = false
                }
                _showMsgErrorDownloading.value = 0
            }

            is DownloadState.Downloading -> {
                _visibilityDownloading.value = View.VISIBLE
                _visibilityDownload.value = View.GONE
                _visibilityDownloaded.value = View.GONE
                _showMsgErrorDownloading.value = 0
                isDownloading = true
            }

            is DownloadState.Error -> {
                _visibilityDownload.value = View.VISIBLE
                _visibilityDownloaded.value = View.GONE
                _visibilityDownloading.value = View.GONE
                _descriptionDownload.value = context.getString(R.string.ACCESSIBILITY_FAILED_DOWNLOAD)

                isDownloading = false

                // Both DownloadFailed and ServerError map to the same failure message.
                _showMsgErrorDownloading.value = when (downloadState.typeError) {
                    DownloadError.NotEnoughSpace -> R.string.ERROR_NOT_ENOUGH_SPACE
                    DownloadError.DownloadFailed -> R.string.ERROR_DOWNLOAD_FAILURE
                    DownloadError.NoConnection -> {
                        // Wi-Fi-only downloads with a network still available point to a missing
                        // Wi-Fi connection; every other case reports no internet.
                        if (isSettingsDownloadOnlyWifi() && mNetworkUtils.isNetworkAvailable()) {
                            R.string.ERROR_NO_WIFI
                        } else {
                            R.string.ERROR_NO_INTERNET
                        }
                    }

                    DownloadError.ServerError -> R.string.ERROR_DOWNLOAD_FAILURE
                    DownloadError.NoWifi -> R.string.ERROR_NO_WIFI
                }
            }

            is DownloadState.Loading -> {
                // The bar is shown at the last value from updateProgress, which is zero until that
                // method is called.
                _visibilityDownloading.value = View.VISIBLE
                _downloadProgress.value = this.currentProgress
                _visibilityDownload.value = View.GONE
                _visibilityDownloaded.value = View.GONE
                showToast(context, context.getString(R.string.BOOKSHELF_DOWNLOADING))

                _descriptionDownload.value = context.getString(R.string.BOOKSHELF_DOWNLOADING)
                isDownloading = true
                _descriptionDownload.value = context.getString(R.string.ACCESSIBILITY_CANCEL_DOWNLOAD)
                _showMsgErrorDownloading.value = 0
            }

            is DownloadState.Cancelled,
            is DownloadState.Idle -> {
                // These states show the download button again without clearing an error id set
                // earlier.
                _visibilityDownload.value = View.VISIBLE
                _visibilityDownloaded.value = View.GONE
                _visibilityDownloading.value = View.GONE
                _descriptionDownload.value = context.getString(R.string.ACCESSIBILITY_DOWNLOAD_FILE)
                isDownloading = false
            }

            is DownloadState.Cancelling -> {
                // Cancelling only clears the error message and leaves the visibilities and
                // isDownloading as they were.
                _showMsgErrorDownloading.value = 0
            }
        }
    }

    /**
     * A renewTime of zero hides the last-use label. Otherwise the label says listening for audio
     * or video formats, reading for anything else, and includes the relative time.
     */
    private fun bindDateLastUsed(item: LoanUi) {
        if (item.renewTime == 0L) {
            _visibilityLastUse.value = View.GONE
        } else {
            _visibilityLastUse.value = View.VISIBLE
            if(item.format?.isAudioOrVideo() == true){
                _lastUse.value = FlaggedValues(R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL,true, getRelativeTimeString(item.renewTime))
            } else{
                _lastUse.value = FlaggedValues(R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL,true, getRelativeTimeString(item.renewTime))
            }
        }
    }

    /**
     * Audio or video with a position of zero or less shows only the count. With a position above
     * zero, it shows the count plus the position. Other formats show the pages. The progress bar
     * always takes item.pages.
     */
    private fun bindProgress(item: LoanUi) {
        // renewCount 2 gives readings = 3.
        val readings = item.renewCount + 1

        if(item.format?.isAudioOrVideo() == true && item.position <= 0){
            _labelInfoProgress.value = FlaggedValues(R.string.STRING_CHAPTER_READ_FORMAT, false, readings)

        }else if(item.format?.isAudioOrVideo() == true){
            _labelInfoProgress.value = FlaggedValues(R.string.STRING_CHAPTER_TOTAL_READ_FORMAT, false, readings, item.position)
        }else{
            _labelInfoProgress.value = FlaggedValues(R.string.STRING_PAGE_READ_FORMAT, false, item.pages)
        }
        _progress.value = item.pages

    }

    private fun bindExpireDate(date: Long){
        // Dates of zero or less count as no expiry.
        if(showExpiredDateCollectionItem && date > 0){
            _expireDate.value = getRelativeTimeString(date)
            _expireDateVisibility.value = View.VISIBLE
        }else {
            // INVISIBLE keeps the label's space in the layout, so the row keeps the same height
            // with or without a date.
            _expireDateVisibility.value = View.INVISIBLE
        }

    }

    /**
     * bind sets every LiveData field, so a reused view model shows the new loan's state.
     */
    fun bind(item: LoanUi) {
        // A non-empty issueDate is formatted and added after a space, for example "Title" becomes
        // "Title <formatted date>". An empty one leaves the title as it is.
        _title.value = item.title + if(item.issueDate.isEmpty()) { "" } else " ${AppUtils.formatDateString(item.issueDate)}"
        _cover.value = item.cover
        _authorName.value = item.authorName

        bindDateLastUsed(item)

        // selectedFormat takes priority over format as the source of the icon.
        if (item.selectedFormat != null) {
            item.selectedFormat?.let {
                iconFormat = it
            }
        } else {
            item.format?.let {
                iconFormat = it
            }
        }

        // The fallback applies only if iconFormat was never set. On a reused instance, a loan with
        // neither format keeps the icon from the previous bind.
        if (this::iconFormat.isInitialized.not()) {
            iconFormat = BookInfoFormat("")
        }

        // Learning experiences with a non-empty icon id override any format chosen above.
        if (item.isLearningExperience && item.iconId.isNotEmpty()) {
            iconFormat = BookInfoFormat(item.iconId)
        }

        if(item.renewed){
            // A renewed loan adds one more loan period after the end date
            val loanPeriod = item.endDate - item.startDate
            // For example, startDate 1000 and endDate 4000 give a period of 3000 and an expiry of
            // 7000.
            bindExpireDate(item.endDate + loanPeriod)
        } else{
            bindExpireDate(item.endDate)
        }
        // The value passed as the size comes from the loan's returnTime.
        bindSize(item.returnTime)
        bindProgress(item)

        _renewVisibility.value = if (item.renewable) View.VISIBLE else View.GONE

        // A null format, or one that is Quanerel, OCS/encrypted, comic book or free, goes through
        // bindDownloadState. Other formats hide all three download views.
        if (item.format == null || item.format!!.isQuanerel()) {
            bindDownloadState(item.downloadStateUi)
        } else if (item.format == null || item.format!!.isOcsOrEncrypted()) {
            bindDownloadState(item.downloadStateUi)
        } else if (item.format == null || item.format!!.isComicBook()) {
            bindDownloadState(item.downloadStateUi)
        } else if (item.format == null || item.format!!.isFree()) {
            bindDownloadState(item.downloadStateUi)
        } else {
            _visibilityDownload.value = View.GONE
            _visibilityDownloading.value = View.GONE
            _visibilityDownloaded.value = View.GONE
        }

        // This runs after bindDownloadState, so every bind ends with the bar at zero, even when a
        // Loading state has just shown currentProgress.
        _downloadProgress.value = 0
    }


    /**
     * Stores the value first so that a later Loading state shows the same point, then pushes it to
     * the bar.
     */
    fun updateProgress(currentProgress: Int) {
        this.currentProgress = currentProgress
        _downloadProgress.value = this@BookshelfItemViewModel.currentProgress
    }

}
