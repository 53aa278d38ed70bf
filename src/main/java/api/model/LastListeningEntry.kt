package api.model

import lc.c_2

/**
 * Mutable form of a listening record with no constructor arguments. Numeric fields start at zero
 * and text fields at null until set.
 */
class LastListeningEntry {
    @c_2("id")
    var id: String? = null

    @c_2("userId")
    var userId: String? = null

    @c_2("mediaId")
    var mediaId: String? = null

    @c_2("chapter")
    var chapter: String? = null

    @c_2("position")
    var position: Long = 0

    @c_2("percentage")
    var percentage: Double = 0.0

    @c_2("lastView")
    var lastView: Long = 0
}
