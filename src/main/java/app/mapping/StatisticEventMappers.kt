@file:JvmMultifileClass
@file:JvmName("ModelMappers")

package app.mapping

import android.content.Context
import api.model.GenericExternalStatisticsRequest
import app.preferences.PreferencesManager
import app.quanerel.QuaneRelDetails
import app.reading.StatisticEvent
import app.statistics.model.MultimediaStatisticsEventRequest
import app.statistics.model.ReaderStatisticsEventRequest
import es.velvitro.digcomp.R
import org.koin.java.KoinJavaComponent.inject
import util.AppUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The pattern puts a literal 'Z' after the time, so the formatter runs in GMT for that suffix to be
 * true; the English locale keeps the digits ASCII.
 */
private fun eventDateFormat(): DateFormat =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("en")).apply { timeZone = TimeZone.getTimeZone("gmt") }

/**
 * A reading session as the statistics service takes it. The user comes from the stored session
 * and the Context from Koin at call time; the device is its name, the source the app's name.
 */
fun StatisticEvent.toEventPayload(): ReaderStatisticsEventRequest {
    val context = inject<Context>(Context::class.java).value
    val userId = inject<PreferencesManager>(PreferencesManager::class.java).value.userId
    val dateFormat = eventDateFormat()
    return ReaderStatisticsEventRequest(
        id = stId, timeZone = TimeZone.getDefault().id, checkoutId = checkOutId, userId = userId,
        device = AppUtils.getDeviceName(), pages = pages.toInt(), readingPercentage = readingPercentage,
        source = context.getString(R.string.app_name_branding), userAgent = AppUtils.getUserAgent(),
        dateOpen = dateFormat.format(Date(dateOpen)), dateClose = dateFormat.format(Date(dateClose)),
        chapter = chapter
    )
}

/** The audio and video form of toEventPayload, with the same fields. */
fun StatisticEvent.toEventPayloadAlt(): MultimediaStatisticsEventRequest {
    val context = inject<Context>(Context::class.java).value
    val userId = inject<PreferencesManager>(PreferencesManager::class.java).value.userId
    val dateFormat = eventDateFormat()
    return MultimediaStatisticsEventRequest(
        id = stId, timeZone = TimeZone.getDefault().id, checkoutId = checkOutId, userId = userId,
        device = AppUtils.getDeviceName(), pages = pages.toInt(), readingPercentage = readingPercentage,
        source = context.getString(R.string.app_name_branding), userAgent = AppUtils.getUserAgent(),
        dateOpen = dateFormat.format(Date(dateOpen)), dateClose = dateFormat.format(Date(dateClose)),
        chapter = chapter
    )
}

/** The external statistics request carries the eight texts in their order. */
fun QuaneRelDetails.toChapterStore(): GenericExternalStatisticsRequest =
    GenericExternalStatisticsRequest(text1, text2, text3, text4, text5, text6, text7, text8)
