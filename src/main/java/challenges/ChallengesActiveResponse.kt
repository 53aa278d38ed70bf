package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Either slot may be absent; both default to null.
 */
data class ChallengesActiveResponse(
    @ApiField("global") val global: AdminChallengeResponse? = null,
    @ApiField("assigned") val assigned: AdminChallengeResponse? = null
)
