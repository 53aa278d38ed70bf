package challenges

import json.ApiField

/**
 * Either slot may be absent; both default to null.
 */
data class ChallengesActiveResponse(
    @ApiField("global") val global: AdminChallengeResponse? = null,
    @ApiField("assigned") val assigned: AdminChallengeResponse? = null
)
