/*
 * Loads reading-usage statistics, publishes them through a StateFlow, fetches one cover image per
 * media type and builds shareable text from string-resource templates. loadData collects the
 * statistics into the statistics list and emits Success. It then starts one catalog lookup per
 * entry, and each lookup ends in a Glide load whose result lands in coversDrawable.
 * getSharedMessage sends a request to either the total-use or the last-use builder. As a side
 * effect the builders write usePercentage, useTitles and totalTime, so getPercentageOrTitles and
 * getTotalTime reflect whichever message was built most recently.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import app.usecase4.CatalogFilter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.config.AccountType
import es.velvitro.digcomp.R
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.reading.MediaType
import app.reading.ResourceUseStatistics
import usecases.settings.IsFeatureFourEnabled
import app.usecase.statistics.GetStatisticsUseCase
import app.usecase.GetConfigUseCase

/**
 * Constructor dependencies: the statistics and configuration use cases, the catalog lookup that
 * supplies cover URLs, and the feature check that isAccessibilityActive() delegates to.
 */
class StatisticsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getStatistics: GetStatisticsUseCase,
    private val getRecord: CatalogFilter,
    val isAccessibilityActive: IsFeatureFourEnabled,
    private val getConfiguration: GetConfigUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Starts as Idle. loadData sets it back to Idle when collection starts, to Success for each
     * emitted list and to Error if the flow fails.
     */
    private val _viewState = MutableStateFlow<StateUi>(StateUi.Idle)
    val viewState: StateFlow<StateUi> get() = _viewState

    /**
     * Replaced on every emission in loadData. It stays empty until the first emission, so message
     * builders return empty-count text or "" before then.
     */
    private var statistics: List<ResourceUseStatistics> = emptyList()

    /**
     * Written only by the last-use branch for a specific type, and reset to 0 by setUseTitles. A
     * value above 0 makes getPercentageOrTitles report it instead of the title count.
     */
    private var usePercentage = 0
    /**
     * Item count from the most recent total-use message. It is also set by the untyped last-use
     * path.
     */
    private var useTitles = 0
    /**
     * Duration of the most recent message built, stored by getStringMessage and read through
     * getTotalTime.
     */
    private var totalTime: Long = 0
    /**
     * Keyed by media type, so only one cover is kept per type, and a later Glide result for the
     * same type overwrites an earlier one.
     */
    private val coversDrawable: HashMap<MediaType, CoverDrawable> = HashMap()

    /**
     * isError is true when the entry comes from onLoadFailed, in which case drawable holds Glide's
     * error drawable and may be null.
     */
    data class CoverDrawable(var title: String, var drawable: Drawable?, var isError: Boolean)

    sealed class StateUi {
        object Idle : StateUi()
        data class Success(val items: List<ResourceUseStatistics>) : StateUi()
        object Error : StateUi()
    }

    /**
     * The calendar is used only for its timeInMillis, which equals the input. Dividing that by
     * HOUR_IN_MILLIS therefore gives whole hours: 5,400,000 ms gives 1 and picks an over-hour
     * template, while 3,599,999 ms gives 0 and picks an under-hour one.
     */
    private fun getCalendarByTimestamp(timestampMillis: Long) : Calendar {
        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        calendar.timeInMillis = timestampMillis
        return calendar
    }

    /**
     * Besides filling the template, this stores totalTimeUsed in totalTime, which makes
     * getTotalTime match the last message produced.
     */
    private fun getStringMessage(template: String, cantidad: String = "", totalTimeUsed: Long): String {
        totalTime = totalTimeUsed
        // {minutos} gets only the minutes left over after whole hours, never the total minutes.
        val tempString = template.replace("{minutos}", getTimeByTimeStamp(totalTime)[1])
        // {cliente} is filled with the branding app name from resources.
        val cliente = context.getString(R.string.app_name_branding)
        // Both {cantidad} and {titulo} receive the same argument: the count in total-use messages
        // and the title in last-use messages. With no count passed, both become empty. {horas}
        // receives the whole hour count.
        return tempString.replace("{horas}", getTimeByTimeStamp(totalTime)[0])
            .replace("{cliente}", cliente)
            .replace("{cantidad}", cantidad).replace("{titulo}", cantidad)
    }

    // Returns [hours, minutes] of the given duration in milliseconds
    private fun getTimeByTimeStamp(timeStamp: Long): Array<String> {
        // Example: 5,430,000 ms becomes 5,430 s, which gives hour 1 and minute (90 % 60) = 30, so
        // the result is ["1", "30"]. Hours are not wrapped at 24, so 90,000,000 ms gives "25".
        val array = arrayOfNulls<String>(2)
        val totalSecond = timeStamp / 1000
        val hour = (totalSecond / 3600).toInt()
        val minute = ((totalSecond / 60) % 60).toInt()
        array[0] = hour.toString()
        array[1] = minute.toString()
        // The cast holds because both slots were assigned just above.
        @Suppress("UNCHECKED_CAST")
        return array as Array<String>
    }

    /**
     * Launches one independent coroutine per statistics entry, so cover loads for different types
     * run concurrently and finish in any order.
     */
    private fun loadAllRecordInfo() {
        for (recordData in statistics) {
            loadRecordInfo(recordData.recordId, recordData.type)
        }
    }

    /**
     * The placeholder is only shown by Glide; it is never stored. The map is written only in
     * onResourceReady or onLoadFailed.
     */
    private fun loadCoverDrawables(type: MediaType, title: String, imageUrl: String) {
        GlideHelper.getInstance().getRequestManager(context).load(imageUrl)
            .placeholder(R.drawable.acsm_thumbnail)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) =
                    run { coversDrawable[type] = CoverDrawable(title, resource, false) }

                // Clearing does not remove the map entry, so getCoverDrawable keeps returning the
                // last drawable delivered.
                override fun onLoadCleared(placeholder: Drawable?) { /* NO OP */ }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    coversDrawable[type] = CoverDrawable(title, errorDrawable, true)
                }
            })
    }

    /**
     * Errors from the catalog lookup are swallowed by the empty catch, so that type simply gets no
     * cover. The title comes from the first statistics entry with the same type, and the image URL
     * from the fetched record.
     */
    private fun loadRecordInfo(recordId : String, type: MediaType) = launch(coroutineContext) {
        getRecord.getRecordById(recordId).catch { }.collect { recordBook ->
            statistics.first { it.type == type }.let { loadCoverDrawables(type, it.title, recordBook.coverImageUrl) }
        }
    }

    /**
     * With a type, this reads the entry's timeUsed and passes its title as the second argument,
     * which fills {titulo}. It also records progressPercentage. Without a type, it builds the same
     * all-formats total message as provideTotalUseMessage with a null type.
     */
    private fun provideLastUseMessage(type: MediaType? = null): String {
        val lastUseEbookUnderHour = context.getString(R.string.STATS_SHARE_LAST_USE_EBOOK_STATS_LESS_THAN_ONE_HOUR)
        val lastUseEbookOverHour = context.getString(R.string.STATS_SHARE_LAST_USE_EBOOK_STATS_MORE_THAN_ONE_HOUR)
        val lastUseAudioUnderHour = context.getString(R.string.STATS_SHARE_LAST_USE_AUDIO_STATS_LESS_THAN_ONE_HOUR)
        val lastUseAudioOverHour = context.getString(R.string.STATS_SHARE_LAST_USE_AUDIO_STATS_MORE_THAN_ONE_HOUR)
        val lastUseVideoUnderHour = context.getString(R.string.STATS_SHARE_LAST_USE_VIDEO_STATS_LESS_THAN_ONE_HOUR)
        val lastUseVideoOverHour = context.getString(R.string.STATS_SHARE_LAST_USE_VIDEO_STATS_MORE_THAN_ONE_HOUR)

        if (type != null) {
            // Only the first entry of the given type builds the message
            statistics.filter { it.type == type }.map {
                val calendarFinal = getCalendarByTimestamp(it.timeUsed)
                // The return inside map exits the whole function on the first matching entry, so
                // later entries of the same type are ignored.
                return when (it.type) {
                    MediaType.EBOOK -> {
                        usePercentage = it.progressPercentage
                        // Over-hour is chosen once the used time reaches 60 minutes. For example,
                        // 3,600,000 ms gives 1, so the over-hour ebook template is used.
                        getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) lastUseEbookOverHour else lastUseEbookUnderHour,
                            it.title, it.timeUsed)
                    }
                    MediaType.AUDIO -> {
                        usePercentage = it.progressPercentage
                        getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) lastUseAudioOverHour else lastUseAudioUnderHour,
                            it.title, it.timeUsed)
                    }
                    MediaType.VIDEO -> {
                        usePercentage = it.progressPercentage
                        getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) lastUseVideoOverHour else lastUseVideoUnderHour,
                            it.title, it.timeUsed)
                    }
                    // SCORM entries reuse the ebook last-use templates; there are no
                    // SCORM-specific strings.
                    MediaType.SCORM -> {
                        usePercentage = it.progressPercentage
                        getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) lastUseEbookOverHour else lastUseEbookUnderHour,
                            it.title, it.timeUsed)
                    }
                }
            }
            // Reached only when no entry has the requested type, including when statistics is
            // still empty.
            return ""

        } else {
            //Total all formats
            val totalUseAllSeveralUnderHour = context
                .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_LESS_THAN_ONE_HOUR)
            val totalUseAllSeveralOverHour = context
                .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_MORE_THAN_ONE_HOUR)
            val totalUseAllOneUnderHour = context
                .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_LESS_THAN_ONE_HOUR)
            val totalUseAllOneOverHour = context
                .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_MORE_THAN_ONE_HOUR)
            // Sums time and item counts across every entry, whatever its type.
            var totalUseAllTS = 0L
            statistics.forEach { totalUseAllTS += it.totalTimeUsed }
            var totalUseAllItems = 0
            statistics.forEach { totalUseAllItems += it.totalItems }

            val calendarFinal = getCalendarByTimestamp(totalUseAllTS)
            // Also resets usePercentage to 0, so getPercentageOrTitles returns the item count
            // after this message.
            setUseTitles(totalUseAllItems)
            // For example, 3 items give the several-resources template with "3" filled in. With 0
            // or 1 items the one-resource template is used, and the count is not passed, so
            // {cantidad} becomes empty.
            return if (useTitles > 1)
                getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) totalUseAllSeveralOverHour else totalUseAllSeveralUnderHour,
                    useTitles.toString(), totalUseAllTS)
            else
                getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) totalUseAllOneOverHour else totalUseAllOneUnderHour,
                    totalTimeUsed = totalUseAllTS)
        }
    }

    /**
     * true selects the aggregate-time messages; false selects the last-use messages.
     */
    private fun provideShareMessage(totalUse: Boolean, type: MediaType?): String =
        if (totalUse) provideTotalUseMessage(statistics, type) else provideLastUseMessage(type)

    /**
     * Unlike the last-use builder, this reads totalTimeUsed and totalItems, and every branch goes
     * through setUseTitles, so usePercentage always ends at 0.
     */
    private fun provideTotalUseMessage(statisticsList: List<ResourceUseStatistics>, type: MediaType?): String {
        val totalUseAllOneUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_LESS_THAN_ONE_HOUR)
        val totalUseAllOneOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_MORE_THAN_ONE_HOUR)
        val totalUseAllSeveralUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_LESS_THAN_ONE_HOUR)
        val totalUseAllSeveralOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_MORE_THAN_ONE_HOUR)

        val totalUseEbookOneUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_LESS_THAN_ONE_HOUR)
        val totalUseEbookOneOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_MORE_THAN_ONE_HOUR)
        val totalUseEbookSeveralUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_LESS_THAN_ONE_HOUR)
        val totalUseEbookSeveralOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_MORE_THAN_ONE_HOUR)

        val totalUseAudioOneUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_ONE_AUDIO_LESS_THAN_ONE_HOUR)
        val totalUseAudioOneOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_ONE_AUDIO_MORE_THAN_ONE_HOUR)
        val totalUseAudioSeveralUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_SEVERAL_AUDIOS_LESS_THAN_ONE_HOUR)
        val totalUseAudioSeveralOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_SEVERAL_AUDIOS_MORE_THAN_ONE_HOUR)

        val totalUseVideoOneUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_ONE_VIDEO_LESS_THAN_ONE_HOUR)
        val totalUseVideoOneOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_ONE_VIDEO_MORE_THAN_ONE_HOUR)
        val totalUseVideoSeveralUnderHour = context
            .getString(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_SEVERAL_VIDEOS_LESS_THAN_ONE_HOUR)
        val totalUseVideoSeveralOverHour = context
            .getString(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_SEVERAL_VIDEOS_MORE_THAN_ONE_HOUR)

        if (type != null) {
            // Only the first entry of the given type builds the message
            statisticsList.filter { it.type == type }.map {
                val calendarFinal = getCalendarByTimestamp(it.totalTimeUsed)
                return when (type) {
                    // More than one item selects a several-books template and passes the count.
                    // Otherwise a one-book template is used and an empty count is passed.
                    MediaType.EBOOK -> {
                        setUseTitles(it.totalItems)
                        if (useTitles > 1)
                            getStringMessage(
                                if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                    totalUseEbookSeveralOverHour
                                else totalUseEbookSeveralUnderHour, useTitles.toString(), it.totalTimeUsed)
                        else
                            getStringMessage(
                                if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                    totalUseEbookOneOverHour
                                else totalUseEbookOneUnderHour, "", it.totalTimeUsed)
                    }
                    // Makes the same one-or-several and under-or-over-hour choice as the ebook
                    // branch, written as a single nested expression for the template and the
                    // count.
                    MediaType.AUDIO -> {
                        setUseTitles(it.totalItems)
                        getStringMessage(
                            if (useTitles > 1)
                                if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                    totalUseAudioSeveralOverHour
                                else totalUseAudioSeveralUnderHour
                            else if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                totalUseAudioOneOverHour
                            else totalUseAudioOneUnderHour,
                            if (useTitles > 1) useTitles.toString() else "", it.totalTimeUsed)
                    }
                    MediaType.VIDEO -> {
                        setUseTitles(it.totalItems)
                        getStringMessage(
                            if (useTitles > 1)
                                if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                    totalUseVideoSeveralOverHour
                                else totalUseVideoSeveralUnderHour
                            else if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                totalUseVideoOneOverHour
                            else totalUseVideoOneUnderHour,
                            if (useTitles > 1) useTitles.toString() else "", it.totalTimeUsed)
                    }
                    // SCORM entries reuse the ebook total-use templates.
                    MediaType.SCORM -> {
                        setUseTitles(it.totalItems)
                        if (useTitles > 1)
                            getStringMessage(
                                if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS)
                                    totalUseEbookSeveralOverHour
                                else totalUseEbookSeveralUnderHour, useTitles.toString(), it.totalTimeUsed)
                        else
                            getStringMessage(
                                if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) totalUseEbookOneOverHour else totalUseEbookOneUnderHour,
                                "", it.totalTimeUsed)
                    }
                }
            }
            // Reached only when the list has no entry of the requested type.
            return ""
        } else {
            // For example, entries of 1,800,000 ms and 2,400,000 ms sum to 4,200,000 ms, which is
            // 1 whole hour, so an over-hour template is used.
            var totalUseAllTS = 0L
            statisticsList.forEach { totalUseAllTS += it.totalTimeUsed }
            var totalUseAllItems = 0
            statisticsList.forEach { totalUseAllItems += it.totalItems }
            val calendarFinal = getCalendarByTimestamp(totalUseAllTS)
            setUseTitles(totalUseAllItems)

            return if (useTitles > 1)
                getStringMessage(if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) totalUseAllSeveralOverHour else totalUseAllSeveralUnderHour,
                    useTitles.toString(), totalUseAllTS)
            else
                getStringMessage( if (0 < calendarFinal.timeInMillis / DateUtils.HOUR_IN_MILLIS) totalUseAllOneOverHour else totalUseAllOneUnderHour,
                    totalTimeUsed = totalUseAllTS)
        }
    }

    /**
     * Resetting usePercentage here keeps a percentage from an earlier last-use message from hiding
     * the title count.
     */
    private fun setUseTitles(titles: Int) {
        usePercentage = 0
        useTitles = titles
    }

    /**
     * Delegates to the feature check held in the constructor property of the same name.
     */
    fun isAccessibilityActive() = isAccessibilityActive.isFeatureFourEnabled()

    /**
     * Each emission replaces statistics, publishes Success and starts cover loads. Covers from
     * earlier emissions stay in the map until they are overwritten by type.
     */
    fun loadData() = launch(coroutineContext) {
        getStatistics().onStart { _viewState.value = StateUi.Idle }
            .catch { _viewState.value = StateUi.Error }.collect {
                statistics = it
                _viewState.value = StateUi.Success(it)
                loadAllRecordInfo()
            }
    }

    /**
     * When getConfig() or customerTypeData is null, the left side is null and the comparison
     * returns false.
     */
    fun isCorporate() =
        getConfiguration.getConfig()?.customerTypeData?.dbValue == AccountType.CORPORATE.toString()

    /**
     * Meaningful only after a share message has been built; before that it returns 0.
     */
    fun getTotalTime(): Long = totalTime

    /**
     * Entries are stored only under non-null types, so a null type, or a type whose cover has not
     * loaded yet, returns null.
     */
    fun getCoverDrawable(type: MediaType?): CoverDrawable? {
        return coversDrawable[type]
    }

    /**
     * Position 1 selects the total-use text; every other position selects the last-use text.
     */
    fun getSharedMessage(position: Int, type: MediaType?): String = provideShareMessage(position == 1, type)

    /**
     * Returns the progress percentage from a typed last-use message when it is above 0; otherwise
     * it returns the title count from the last total-use message.
     */
    fun getPercentageOrTitles() = if (usePercentage > 0) usePercentage else useTitles

}
