package api.model

import lc.c_2

/**
 * The "bookId" key maps to recordId. id, userId, recordId and contextReadingPoint are the only
 * non-null fields.
 */
data class LastReadingResponse(
    @c_2("dateLastRead") val dateLastRead: Long?,
    @c_2("libraryId") val libraryId: String?,
    @c_2("progress") val progress: Double?,
    @c_2("locationCfi") val locationCfi: String?,
    @c_2("hRef") val hRef: String?,
    @c_2("id") val id: String,
    @c_2("userId") val userId: String,
    @c_2("deviceId") val deviceId: String?,
    @c_2("deviceName") val deviceName: String?,
    @c_2("bookId") val recordId: String,
    @c_2("contextReadingPoint") val contextReadingPoint: String
)
