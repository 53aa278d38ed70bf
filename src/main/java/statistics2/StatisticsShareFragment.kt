/*
 * Abstract base for statistics screens that lets the user share a statistics card as an image with
 * a message, and logs analytics events along the way. Subclasses supply the view model and the
 * binding through getStatisticsViewModel and getBinding, which every method here reads. The flow
 * runs in this order. onShareButtonClicked checks the network, logs the button event and slides
 * the share panel in. The user then picks a media option, and onShareOptionSelected logs a
 * per-type event, renders the card into a bitmap, starts the share and slides the panel out. Data
 * is reloaded on every onResume.
 */
package statistics2

import analytics3.AnalyticsTracker
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.network.CookieHelper
import app.reading.MediaType
import app.reading.ResourceUseStatistics
import app.share.ImageShare
import app.ui.binding.StatisticsBinding
import app.userlists.BaseFragment
import util.AppUtils
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.preferences.hide
import app.preferences.show

abstract class StatisticsShareFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true)
    }

    /**
     * Views are only ever shown here, never hidden, so a type missing from a later list stays
     * visible if an earlier call showed it. The binding must already exist, since getBinding is
     * read first.
     */
    fun showAvailableResources(availableResources: List<ResourceUseStatistics>) {
        val binding = getBinding()
        val availableMediaTypes = availableResources.map { it.type }
        if (availableMediaTypes.contains(MediaType.AUDIO)) {
            binding.widgetStatistics.statisticsAudio.show()
        }
        if (availableMediaTypes.contains(MediaType.VIDEO)) {
            binding.widgetStatistics.statisticsVideo.show()
        }
        if (availableMediaTypes.contains(MediaType.EBOOK)) {
            binding.widgetStatistics.statisticsEbook.show()
        }
        if (availableMediaTypes.contains(MediaType.SCORM)) {
            binding.widgetStatistics.statisticsScorm.show()
        }
        // The "all" option appears only when every MediaType value occurs in the list. If any one
        // value is missing, it is not shown by this call.
        if (availableMediaTypes.containsAll(MediaType.values().toList())) {
            binding.widgetStatistics.statisticsAll.show()
        }

        // When this flag is off, the close icon is hidden and no click handler is attached.
        if (getStatisticsViewModel().isAccessibilityActive.isFeatureFourEnabled()) {
            binding.widgetStatistics.imgClose.show()
            binding.widgetStatistics.imgClose.setOnClickListener {
                animateStatisticsVisibility(false)
            }
        } else {
            binding.widgetStatistics.imgClose.hide()
        }
    }

    // option 0 shares the latest-use statistics, any other value the totals
    fun onShareOptionSelected(selectedOption: Int, option: Int) {
        // Option 0 becomes isLastUse for the analytics event. launchShareIntent passes the same
        // option on, where 0 also selects the percentage card.
        val isLastUse = option == 0
        when (selectedOption) {
            R.id.statistics_all -> {
                sendFirebaseShareEvent(isLastUse)
                launchShareIntent(option)
            }

            R.id.statistics_audio -> {
                val audioType = MediaType.AUDIO
                sendFirebaseShareEvent(isLastUse, audioType)
                launchShareIntent(option, audioType)
            }

            R.id.statistics_ebook -> {
                val ebookType = MediaType.EBOOK
                sendFirebaseShareEvent(isLastUse, ebookType)
                launchShareIntent(option, ebookType)
            }

            R.id.statistics_scorm -> {
                val scormType = MediaType.SCORM
                sendFirebaseShareEvent(isLastUse, scormType)
                launchShareIntent(option, scormType)
            }

            R.id.statistics_video -> {
                val videoType = MediaType.VIDEO
                sendFirebaseShareEvent(isLastUse, videoType)
                launchShareIntent(option, videoType)
            }

            else -> Unit
        }

        // Runs after every selection, including IDs that match no branch, so the panel always
        // slides out.
        animateStatisticsVisibility(false)
    }

    // option 1 is the total statistics, any other value the latest use
    fun onShareButtonClicked(option: Int) = with(getBinding()) {
        // get() resolves the tracker from Koin right away on each call, while
        // sendFirebaseShareEvent uses a lazy inject instead.
        val analyticsTracker: AnalyticsTracker = get()
        // Without a network, neither the event nor the animation happens; only the dialog is
        // shown.
        if (CookieHelper.isNetworkAvailable()) {
            if (option == 1) {
                analyticsTracker.sendEvent("EVENT_SHARE_TOTAL_STATS_BUTTON")
                widgetStatistics.statisticsAll.show()
            } else {
                analyticsTracker.sendEvent("EVENT_SHARE_LAST_USE_STATS_BUTTON")
                widgetStatistics.statisticsAll.hide()
            }

            animateStatisticsVisibility(visible = true)
        } else {
            showNoInternetDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only the first time, so returning to the screen refreshes
        // the data.
        getStatisticsViewModel().loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val noDataTextView = getBinding().statisticsEmpty.textEmptyMessage
        noDataTextView.setText(R.string.STATS_NO_DATA)

        // Corporate accounts get a different toolbar title. The second argument is true only on
        // narrow screens.
        val toolbarTitle = if (getStatisticsViewModel().isCorporate())
            getString(R.string.LEARNING_HABIT_TITLE)
        else
            getString(R.string.STATISTICS)

        setTitle(toolbarTitle, !AppUtils.isWideScreen())
    }

    /**
     * Both are called often and are expected to return the same instances for the fragment's
     * lifetime.
     */
    abstract fun getStatisticsViewModel(): StatisticsViewModel
    abstract fun getBinding(): StatisticsBinding

    private fun buildShareBitmap(option: Int, mediaType: MediaType?): Bitmap {
        // Option 0 draws the percentage card with a cover, and any other option draws the totals
        // card with a type illustration.
        val isPercentage = option == 0
        return renderShareCard(mediaType, getStatisticsViewModel().getPercentageOrTitles(), getStatisticsViewModel().getTotalTime(), isPercentage)
    }

    /**
     * A null mediaType means the whole-statistics card. The message and the bitmap both come from
     * the same option and type.
     */
    private fun launchShareIntent(option: Int, mediaType: MediaType? = null) {
        val activity = requireActivity() as AppCompatActivity
        val shareMessage = getStatisticsViewModel().getSharedMessage(option, mediaType)
        val bitmap = buildShareBitmap(option, mediaType)
        ImageShare(activity, shareMessage, bitmap).shareImage()
    }

    private fun renderShareCard(
        mediaType: MediaType?,
        percentageOrTitles: Int,
        totalTime: Long,
        isPercentage: Boolean
    ): Bitmap {
        val binding = getBinding().shareContainer
        // The number is printed as is, for example 42 becomes "42". Whether it reads as a
        // percentage or as a count of titles depends only on the label and icon set below.
        binding.sharedReadingPercent.text = percentageOrTitles.toString()
        binding.sharedReadingTime.text = AppUtils.formatHoursMinutes(requireContext(), totalTime)

        if (isPercentage) {
            binding.iconReadingFirst.setImageResource(R.drawable.i_percentage_64)
            binding.labelReadingFirst.text = requireContext().getString(R.string.STATS_SHARE_STATS_PERCENTAGE)

            // With no type, a fixed "all" image is used, and coverTitle is left as it was.
            if (mediaType == null) {
                binding.coverLastReading.setImageResource(R.drawable.img_statistics_all)
            } else {
                // The title is set before the branch, but it is made visible only in the error
                // case. A null cover falls to the else branch, which clears the image and hides
                // the title.
                binding.coverTitle.text = getStatisticsViewModel().getCoverDrawable(mediaType)?.title
                val cover = getStatisticsViewModel().getCoverDrawable(mediaType)
                // Covers that could not be loaded (protected ones) are replaced by a fixed thumbnail, and the title is shown
                // instead so the card still names the resource.
                if (cover != null && cover.isError) {
                    binding.coverLastReading.setImageResource(R.drawable.acsm_thumbnail)
                    binding.coverTitle.show()
                } else {
                    binding.coverLastReading.setImageDrawable(getStatisticsViewModel().getCoverDrawable(mediaType)?.drawable)
                    binding.coverTitle.hide()
                }
            }
        } else {
            // A null type, like any value not listed, uses the "all" illustration.
            when (mediaType) {
                MediaType.EBOOK -> binding.coverLastReading.setImageResource(R.drawable.img_statistics_ebook)
                MediaType.SCORM -> binding.coverLastReading.setImageResource(R.drawable.img_statistics_education)
                MediaType.VIDEO -> binding.coverLastReading.setImageResource(R.drawable.img_statistics_video)
                MediaType.AUDIO -> binding.coverLastReading.setImageResource(R.drawable.img_statistics_audio)
                else -> binding.coverLastReading.setImageResource(R.drawable.img_statistics_all)
            }
            binding.labelReadingFirst.text = requireContext().getString(R.string.STATS_TOTAL_OF_RESOURCES)
            binding.iconReadingFirst.setImageResource(R.drawable.i_all_items_64)
        }

        // The size is read from the share container's current layout. Bitmap.createBitmap throws
        // if the width or height is 0, so the container must already have been measured and laid
        // out.
        val bitmap = Bitmap.createBitmap(binding.root.width, binding.root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the container in its current state, including the texts and images just set above,
        // into the bitmap.
        binding.root.draw(canvas)
        return bitmap
    }

    private fun sendFirebaseShareEvent(
        isLastUse: Boolean,
        mediaType: MediaType? = null,
    ) {
        // The when must cover every MediaType value plus null because it is used as an expression,
        // so adding an enum value requires a new branch here. For a null type the event is always
        // the total-all name, whatever isLastUse is.
        val eventName = when (mediaType) {
            MediaType.EBOOK -> if (isLastUse) "EVENT_SHARE_LAST_USE_STATS_EBOOK" else "EVENT_SHARE_TOTAL_STATS_EBOOK"
            MediaType.SCORM -> if (isLastUse) "EVENT_SHARE_LAST_USE_STATS_SCORM" else "EVENT_SHARE_TOTAL_STATS_SCORM"
            MediaType.VIDEO -> if (isLastUse) "EVENT_SHARE_LAST_USE_STATS_VIDEO" else "EVENT_SHARE_TOTAL_STATS_VIDEO"
            MediaType.AUDIO -> if (isLastUse) "EVENT_SHARE_LAST_USE_STATS_AUDIO" else "EVENT_SHARE_TOTAL_STATS_AUDIO"
            null -> "EVENT_SHARE_TOTAL_STATS_ALL"
        }
        // The delegate is resolved from Koin when it is first read on the next line, once per
        // call.
        val analyticsTracker: AnalyticsTracker by inject()
        analyticsTracker.sendEvent(eventName)
    }

    /**
     * The panel's motion transition and the background are changed together, so they appear and
     * disappear as a pair.
     */
    private fun animateStatisticsVisibility(visible: Boolean) = with(getBinding()) {
        if (visible) {
            // post queues each change on the view's message queue, so it runs after the current UI
            // pass rather than inside this call.
            motionView.post {
                motionView.transitionToEnd()
            }
            backgroundStatistics.post {
                backgroundStatistics.show()
            }
        } else {
            motionView.post {
                motionView.transitionToStart()
            }
            backgroundStatistics.post {
                backgroundStatistics.hide()
            }
        }
    }
}
