package api.model

import lc.c_2

/**
 * Only name and value are non-nullable.
 */
data class ValueResponse(
    @c_2("name")
    var name: String,
    @c_2("iconId")
    var iconId: String?,
    @c_2("value")
    var value: Int,
    @c_2("nameToShow")
    var nameToShow: String?
)
