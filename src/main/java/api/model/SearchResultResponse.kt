package api.model

import lc.c_2
import yi.RecordResponse

/**
 * total defaults to 0 and the lists to null, so callers must handle null lists.
 */
data class SearchResultResponse(

    @c_2("total")
    var total: Int = 0,

    @c_2("records")
    var records: List<RecordResponse>? = null,

    @c_2("facets")
    var filters: List<SearchFilter2>? = null,

    @c_2("recordIds")
    var recordIds: List<Int>? = null
)
