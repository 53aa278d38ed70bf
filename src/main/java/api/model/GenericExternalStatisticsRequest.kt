/*
 * Carries external statistics request fields for Gson under the SerializedName keys; all eight
 * properties are mutable nullable Strings defaulting to null.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Dates are plain text, so callers set their format.
 */
data class GenericExternalStatisticsRequest(
        @SerializedName("type") var type: String? = null,
        @SerializedName("resourceId") var resourceId: String? = null,
        @SerializedName("source") var source: String? = null,
        @SerializedName("timeZone") var timeZone: String? = null,
        @SerializedName("userAgent") var userAgent: String? = null,
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("dateOpen") var dateOpen: String? = null,
        @SerializedName("dateClose") var dateClose: String? = null
)
