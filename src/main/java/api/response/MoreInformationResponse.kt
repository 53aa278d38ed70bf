/*
 * Text block for extra ranking information, nested inside RankingResponse.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * No property has a default. Gson therefore leaves every missing key null, and callers must
 * null-check each of them.
 */
data class MoreInformationResponse(
    @SerializedName("toValue")
    val toValue: String?,
    @SerializedName("toConsume")
    val toConsume: String?,
    @SerializedName("toComment")
    val toComment: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("toBorrow")
    val toBorrow: String?,
    @SerializedName("subtitle")
    val subtitle: String?
)
