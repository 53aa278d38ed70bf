package api.model

import lc.c_2

/**
 * The "mediaId" key is read into mediaListeningId, so renaming the property keeps the key.
 */
data class LastListeningResponse (
    @c_2("id") val id: String,
    @c_2("userId") val userId: String,
    @c_2("mediaId") val mediaListeningId: String,
    @c_2("chapter") val chapter: String?,
    @c_2("position") val position: Long,
    @c_2("percentage") val percentage: Double,
    @c_2("lastView") val lastView: Long,
)
