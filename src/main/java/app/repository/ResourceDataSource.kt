/*
 * Declares sixteen argument-free queries (thirteen Boolean switches, one Int limit, one list of
 * Int ids and one String name), so callers read each setting through one interface without knowing
 * where its value comes from.
 */
package app.repository

/**
 * The app's build-time switches and limits, read from its resources (ResourcesConfig).
 */
interface ResourceDataSource {
    fun addRecordBookInfoEnabled(): Boolean
    fun maxFacetsValues(): Int
    fun hiddenBadgeIds(): List<Int>
    fun showShareActionInUserLists(): Boolean
    fun openNotificationsInNotificationSection(): Boolean
    fun showWhatsNew(): Boolean
    fun forceStreamingForEbook(): Boolean
    fun sendTokensOnLogout(): Boolean
    fun showRecommendationsSettings(): Boolean
    fun hiddenStatusUpdate(): Boolean
    fun isBrandingTest(): Boolean
    fun hasUserTypeCustomField(): Boolean
    fun platformName(): String
    fun hiddenHolds(): Boolean
    fun shareApp(): Boolean
    fun isWaldoEnabled(): Boolean
}
