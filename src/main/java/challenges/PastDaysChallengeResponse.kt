package challenges

import json.ApiField

/**
 * Both fields are required; neither is nullable nor defaulted.
 */
data class PastDaysChallengeResponse(
    @ApiField("date") val date: String,
    @ApiField("totalMinutes") val totalMinutes: Int
)
