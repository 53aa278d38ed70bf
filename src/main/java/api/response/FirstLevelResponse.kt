package api.response

import lc.c_2

/**
 * nextLevel and criteria default to null rather than empty lists.
 */
data class FirstLevelResponse(
    @c_2("label") val label: String? = "",
    @c_2("nextLevel") val nextLevel: List<NextLevelResponse>? = null,
    @c_2("criteria") val criteria: List<String>? = null
)
