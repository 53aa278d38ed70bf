package api.model

import lc.c_2

/**
 * The "slots" key fills items; every field may be null when absent.
 */
data class RankingResponse (
    @c_2("slots")
    val items: List<RankingItemResponse>? = null,
    @c_2("totalUsers")
    val totalUsers: Int? = null,
    @c_2("clientCode")
    val clientCode: String? = null,
    @c_2("center")
    val center: Any? = null
)
