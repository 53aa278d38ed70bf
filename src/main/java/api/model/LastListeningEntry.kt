/*
 * Mutable Gson-mapped record of where a user is in a media item; every field has a default, so a
 * JSON key that is absent leaves null or zero.
 */
package api.model

import com.google.gson.annotations.SerializedName


class LastListeningEntry {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("mediaId")
    var mediaId: String? = null

    @SerializedName("chapter")
    var chapter: String? = null

    @SerializedName("position")
    var position: Long = 0

    @SerializedName("percentage")
    var percentage: Double = 0.0

    @SerializedName("lastView")
    var lastView: Long = 0
}
