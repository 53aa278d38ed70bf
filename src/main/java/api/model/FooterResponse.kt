package api.model

import lc.c_2

/**
 * Every field is nullable yet defaults to zero or an empty string, so an omitted key and an
 * explicit null may differ.
 */
data class FooterResponse(
        @c_2("id") val id: Int? = 0,
        @c_2("hostId") val hostId: Int? = 0,
        @c_2("name") val name: String? = "",
        @c_2("link") val link: String? = "",
        @c_2("kind") val kind: String? = "",
        @c_2("order") val order: Int? = 0

)
