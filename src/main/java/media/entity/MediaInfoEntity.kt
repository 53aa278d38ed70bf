/*
 * Mutable media holder with public properties, mostly the fields MediaEntity keeps private, plus
 * resourceId and order; nullable strings default to empty rather than null.
 */
package media.entity

data class MediaInfoEntity(
    var id: Int = 0,
    var resourceId: String? = "",
    var informaticsNumber: String? = "",
    var title: String? = "",
    var path: String? = "",
    var isInCloud: Boolean = false,
    var secondsLongMP3: Long = 0,
    var language: String? = "",
    var subtitle: String? = "",
    var externalId: String? = "",
    var nubeplayerId: String? = "",
    var ocsId: String? = "",
    var ocsResourceId: String? = "",
    var size: Long = 0,
    var externalType: String? = "",
    var isPhysical: Boolean = false,
    var fileFormat: String? = "",
    var order: Int? = 0
) {
}
