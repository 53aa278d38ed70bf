/*
 * Answers ResourceDataSource queries by reading booleans, integers, an int array and a string from
 * the Context's resources on every call, with nothing cached, so results follow the resource
 * values chosen for the current build and configuration.
 */
package app.download

import android.content.Context
import es.velvitro.digcomp.R
import app.repository.ResourceDataSource

class ResourcesConfig(private val context: Context) : ResourceDataSource {
    override fun addRecordBookInfoEnabled() = context.resources.getBoolean(R.bool.addRecordBookInfo)
    override fun maxFacetsValues() = context.resources.getInteger(R.integer.MAX_FACETS_VALUES)
    /**
     * The integer array resource is copied into a List.
     */
    override fun hiddenBadgeIds() = context.resources.getIntArray(R.array.hidden_badges).toList()
    override fun showShareActionInUserLists() = context.resources.getBoolean(R.bool.showShareActionInUserLists)
    override fun openNotificationsInNotificationSection() = context.resources.getBoolean(R.bool.open_notifications_in_notification_section)
    /**
     * Inverted: the resource holds a hide flag, so true there means false here.
     */
    override fun showWhatsNew() = !context.resources.getBoolean(R.bool.hideWhatsNew)
    override fun forceStreamingForEbook() = context.resources.getBoolean(R.bool.forceSetStreamingForEbook)
    /**
     * Not part of ResourceDataSource; platformName reads it.
     */
    fun customClientId(): String = context.resources.getString(R.string.customClientId)
    override fun sendTokensOnLogout() = context.resources.getBoolean(R.bool.sendTokensOnLogout)
    override fun showRecommendationsSettings() = context.resources.getBoolean(R.bool.showRecommendationsSettings)
    override fun hiddenStatusUpdate() = context.resources.getBoolean(R.bool.hiddenStatusUpdate)
    override fun isBrandingTest() = context.resources.getBoolean(R.bool.isBrandingTest)
    override fun hasUserTypeCustomField() = context.resources.getBoolean(R.bool.hasUserTypeCustomField)
    /**
     * An empty customClientId gives "app", and any other value gives "and".
     */
    override fun platformName() = if(customClientId().isEmpty()) "app" else "and"
    override fun hiddenHolds() = context.resources.getBoolean(R.bool.hiddenHolds)
    override fun shareApp() = context.resources.getBoolean(R.bool.shareApp)
    override fun isWaldoEnabled() = context.resources.getBoolean(R.bool.waldoLoginEnabled)
}
