/*
 * One page of past challenges with its paging counts; page, numPages, itemsPerPage, itemsTotal and
 * items may each be null.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class HistoryChallengesResponse (
    @SerializedName("itemsPerPage") val itemsPerPage: Int? = null,
    @SerializedName("numPages") val numPages: Int? = null,
    @SerializedName("itemsTotal") val itemsTotal: Int? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("items") val items: List<AdminChallengeResponse>? = null
)
