/*
 * One search facet: its name, a display label and an optional list of values.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class SearchFilterResponse(

    @SerializedName("name")
    var name: String,

    @SerializedName("label")
    var label: String,

    @SerializedName("values")
    var values: List<ValueResponse>? = null
)
