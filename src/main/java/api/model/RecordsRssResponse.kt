/*
 * One page of RSS items with paging counts; items is non-null in Kotlin, but Gson leaves it null
 * if the key is absent.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class RecordsRssResponse(
        @SerializedName("itemsPerPage") var itemsPerPage: Int?,
        @SerializedName("numPages") var numPages: Int?,
        @SerializedName("itemsTotal") var itemsTotal: Int?,
        @SerializedName("page") var page: Int?,
        @SerializedName("items") var items: List<ItemRssResponse>
)
