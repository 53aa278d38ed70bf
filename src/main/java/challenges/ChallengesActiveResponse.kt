/*
 * Pairs the global and assigned challenges read from JSON; either may be null.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class ChallengesActiveResponse(
    @SerializedName("global") val global: AdminChallengeResponse? = null,
    @SerializedName("assigned") val assigned: AdminChallengeResponse? = null
)
