/*
 * One past day's date string and its total minutes, listed by DailyChallengeResponse.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class PastDaysChallengeResponse(
    @SerializedName("date") val date: String,
    @SerializedName("totalMinutes") val totalMinutes: Int
)
