/*
 * Monthly challenge: a target count of titles, progress, a daily goal, the creation date as a
 * string, and the titles already completed.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class MonthlyChallengeResponse(
    @SerializedName("creationDate") val creationDate: String,
    @SerializedName("targetTitles") val targetTitles: Int,
    @SerializedName("progress") val progress: Int,
    @SerializedName("dailyGoal") val dailyGoal: Int,
    @SerializedName("titlesCompleted") val titlesCompleted: List<TitlesChallengeResponse>
)
