package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Non-null fields without defaults; every value is required at construction.
 */
data class MonthlyChallengeResponse(
    @ApiField("creationDate") val creationDate: String,
    @ApiField("targetTitles") val targetTitles: Int,
    @ApiField("progress") val progress: Int,
    @ApiField("dailyGoal") val dailyGoal: Int,
    @ApiField("titlesCompleted") val titlesCompleted: List<TitlesChallengeResponse>
)
