package api.model

import lc.c_2

/**
 * Request body for one listening-progress record. Every field except chapter must be non-null.
 */
data class LastListeningRequest (
    @c_2("id") val id: String,
    @c_2("userId") val userId: String,
    @c_2("mediaId") val mediaId: String,
    @c_2("chapter") val chapter: String?,
    @c_2("position") val position: Long,
    @c_2("percentage") val percentage: Double,
    @c_2("lastView") val lastView: Long,
)
