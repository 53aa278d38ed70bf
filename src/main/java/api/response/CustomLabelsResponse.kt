package api.response

import lc.c_2

/**
 * ranking has no default, so every construction must pass it, even if only null.
 */
data class CustomLabelsResponse(
    @c_2("ranking")
    val ranking: RankingResponse?
)
