package history

import com.google.gson.annotations.SerializedName

/**
 * The reading progress, as a percentage (0..100), of one record of the patron's history.
 */
data class ProgressItem(
    @SerializedName("id") val id: String,
    @SerializedName("progress") val progress: Double
)
