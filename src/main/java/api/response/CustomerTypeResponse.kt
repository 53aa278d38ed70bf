package api.response

import lc.c_2

/**
 * The single field is nullable and defaults to an empty string.
 */
data class CustomerTypeResponse(
    @c_2("dbValue") val dbValue: String? = ""
)
