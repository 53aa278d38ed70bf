package api.response

import lc.c_2

/**
 * url, image and align default to null while the other fields default to empty or zero.
 */
data class BannersResponse(
    @c_2("id") val id: String? = "",
    @c_2("hostId") val hostId: Int? = 0,
    @c_2("ordering") val ordering: Int? = 0,
    @c_2("title") val title: String? = "",
    @c_2("content") val content: String? = "",
    @c_2("url") val url: String? = null,
    @c_2("image") val image: String? = null,
    @c_2("align") val align: String? = null
)
