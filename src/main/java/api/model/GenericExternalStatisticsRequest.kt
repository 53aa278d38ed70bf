package api.model

import lc.c_2

/**
 * Every field defaults to null so callers can fill only what they know; dates and userId travel as
 * strings, not typed values.
 */
data class GenericExternalStatisticsRequest(
        @c_2("type") var type: String? = null,
        @c_2("resourceId") var resourceId: String? = null,
        @c_2("source") var source: String? = null,
        @c_2("timeZone") var timeZone: String? = null,
        @c_2("userAgent") var userAgent: String? = null,
        @c_2("userId") var userId: String? = null,
        @c_2("dateOpen") var dateOpen: String? = null,
        @c_2("dateClose") var dateClose: String? = null
)
