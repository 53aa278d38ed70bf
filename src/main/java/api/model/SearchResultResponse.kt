/*
 * Search result with a total that defaults to zero and optional lists of records, filters and
 * record ids.
 */
package api.model

import com.google.gson.annotations.SerializedName
import yi.RecordResponse

/**
 * The JSON key facets fills the filters property.
 */
data class SearchResultResponse(

    @SerializedName("total")
    var total: Int = 0,

    @SerializedName("records")
    var records: List<RecordResponse>? = null,

    @SerializedName("facets")
    var filters: List<SearchFilterResponse>? = null,

    @SerializedName("recordIds")
    var recordIds: List<Int>? = null
)
