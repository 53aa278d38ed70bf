package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * All paging fields are nullable; items defaults to null, not an empty list.
 */
data class HistoryChallengesResponse (
    @ApiField("itemsPerPage") val itemsPerPage: Int? = null,
    @ApiField("numPages") val numPages: Int? = null,
    @ApiField("itemsTotal") val itemsTotal: Int? = null,
    @ApiField("page") val page: Int? = null,
    @ApiField("items") val items: List<AdminChallengeResponse>? = null
)
