package api.model

import com.google.gson.annotations.SerializedName


/**
 * Represents the response of the Checkout Loan post request.
 */
data class PostCheckoutLoanResponse(
    @SerializedName("id")
    var id: String?,
    @SerializedName("recordId")
    var recordId: String?,
    @SerializedName("downloadUrl")
    var downloadUrl: String?,
    @SerializedName("startTime")
    var startTime: Long?,
    @SerializedName("endTime")
    var endTime: Long?,
    @SerializedName("renewable")
    var renewable: Boolean?,
    @SerializedName("returnable")
    var returnable: Boolean?,
    @SerializedName("format")
    var format: List<String>?,
    @SerializedName("issueDate")
    var issueDate: String?,
    @SerializedName("renewed")
    var renewed: Boolean?,
    @SerializedName("resourceType")
    var resourceType: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("author")
    var author: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("specialFormat")
    var specialFormat: String?,
    @SerializedName("originalImageUrl")
    var originalImageUrl: String?,
) {
    // Joins the formats with underscores; empty when there are none.
    fun getFormat() = format?.joinToString(separator = "_") ?: ""
}
