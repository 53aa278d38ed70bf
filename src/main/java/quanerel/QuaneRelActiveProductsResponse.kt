package quanerel

import lc.c_2

/**
 * Both lists hold raw decoded JSON values; null means the key was absent.
 */
data class QuaneRelActiveProductsResponse(
        @c_2("library") val library: List<Any>? = null,
        @c_2("pay_per_circulation") val payPerCirculation: List<Any>? = null
)
