package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * No field is nullable or defaulted, so every key must be supplied.
 */
data class DailyChallengeResponse(
    @ApiField("creationDate") val creationDate: String,
    @ApiField("targetMinutes") val targetMinutes: Int,
    @ApiField("progress") val progress: Int,
    @ApiField("pastDaysAchievements") val pastDaysAchievements: List<PastDaysChallengeResponse>
)
