/*
 * Describes one media resource whose fields all have defaults, so an empty instance can be built
 * and filled in later.
 */
package media

data class MediaInfo(
        var id: Int = 0,
        var resourceId: String = "",
        var informaticsNumber: String = "",
        var title: String = "",
        var path: String = "",
        var isInCloud: Boolean = false,
        var secondsLongMP3: Long = 0,

        var language: String = "",
        var subtitle: String = "",
        var externalId: String = "",
        var nubeplayerId: String = "",
        var ocsId: String = "",
        var ocsResourceId: String = "",
        var size: Long = 0,
        var externalType: String = "",
        var isPhysical: Boolean = false,

        var fileFormat: String = "",
        var order: Int = 0
) : Comparable<MediaInfo> {
    /**
     * Orders by order alone, so 2 against 5 is negative. Equal order gives 0 even when the
     * data-class equals, which checks every constructor field, says the two items differ.
     */
    override fun compareTo(other: MediaInfo): Int = order.compareTo(other.order)
}
