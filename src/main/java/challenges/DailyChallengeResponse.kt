/*
 * Daily challenge: a target in minutes, progress toward it, the creation date kept as a string,
 * and minute totals for past days.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class DailyChallengeResponse(
    @SerializedName("creationDate") val creationDate: String,
    @SerializedName("targetMinutes") val targetMinutes: Int,
    @SerializedName("progress") val progress: Int,
    @SerializedName("pastDaysAchievements") val pastDaysAchievements: List<PastDaysChallengeResponse>
)
