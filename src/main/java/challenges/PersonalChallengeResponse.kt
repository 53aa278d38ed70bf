package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Nullable but not defaulted, so callers must pass null explicitly.
 */
data class PersonalChallengeResponse(
    @ApiField("daily") val daily: DailyChallengeResponse?,
    @ApiField("monthly") val monthly: MonthlyChallengeResponse?
)
