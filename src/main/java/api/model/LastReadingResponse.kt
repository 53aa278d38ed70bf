/*
 * Reading progress for one book as parsed by Gson; id, userId, recordId and contextReadingPoint
 * are declared non-null, while the rest may be absent.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class LastReadingResponse(
    @SerializedName("dateLastRead") val dateLastRead: Long?,
    @SerializedName("libraryId") val libraryId: String?,
    @SerializedName("progress") val progress: Double?,
    @SerializedName("locationCfi") val locationCfi: String?,
    @SerializedName("hRef") val hRef: String?,
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("deviceName") val deviceName: String?,
    @SerializedName("bookId") val recordId: String,
    @SerializedName("contextReadingPoint") val contextReadingPoint: String
)
