package api.model

import lc.c_2

/**
 * Holds one optional text value, which defaults to null.
 */
data class TopTenTitles (
    @c_2("text") var text: String? = null
)
