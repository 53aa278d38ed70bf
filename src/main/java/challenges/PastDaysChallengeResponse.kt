package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Both fields are required; neither is nullable nor defaulted.
 */
data class PastDaysChallengeResponse(
    @ApiField("date") val date: String,
    @ApiField("totalMinutes") val totalMinutes: Int
)
