package api.model

import lc.c_2

/**
 * name and label have no default and must always be supplied.
 */
data class SearchFilter2(

    @c_2("name")
    var name: String,

    @c_2("label")
    var label: String,

    @c_2("values")
    var values: List<ValueResponse>? = null
)
