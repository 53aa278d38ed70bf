package history

import com.google.gson.annotations.SerializedName

/**
 * The minutes the patron spent on one record since the requested start; the caller keys it by
 * record id.
 */
data class ConsumptionTime(
    @SerializedName("recordId") val id: String,
    @SerializedName("consumptionTime") val timestamp: Long
)
