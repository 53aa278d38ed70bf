package challenges

import json.ApiField

/**
 * Nullable but not defaulted, so callers must pass null explicitly.
 */
data class PersonalChallengeResponse(
    @ApiField("daily") val daily: DailyChallengeResponse?,
    @ApiField("monthly") val monthly: MonthlyChallengeResponse?
)
