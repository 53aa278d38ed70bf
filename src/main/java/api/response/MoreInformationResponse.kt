package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * No field has a default, so every key must be supplied or passed explicitly as null.
 */
data class MoreInformationResponse(
    @ApiField("toValue")
    val toValue: String?,
    @ApiField("toConsume")
    val toConsume: String?,
    @ApiField("toComment")
    val toComment: String?,
    @ApiField("title")
    val title: String?,
    @ApiField("toBorrow")
    val toBorrow: String?,
    @ApiField("subtitle")
    val subtitle: String?
)
