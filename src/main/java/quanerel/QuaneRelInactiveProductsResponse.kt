package quanerel

import lc.c_2

/**
 * Null when the key is absent, empty when the list is empty.
 */
data class QuaneRelInactiveProductsResponse(
        @c_2("library") val library: List<Any>? = null
)
