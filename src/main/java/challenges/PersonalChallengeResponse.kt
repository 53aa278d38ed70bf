/*
 * Wraps the daily and monthly challenges; either may be null in the parsed JSON.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class PersonalChallengeResponse(
    @SerializedName("daily") val daily: DailyChallengeResponse?,
    @SerializedName("monthly") val monthly: MonthlyChallengeResponse?
)
