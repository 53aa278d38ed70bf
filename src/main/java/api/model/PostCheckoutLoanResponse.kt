package api.model

import lc.c_2

/**
 * Represents the response of the Checkout Loan post request.
 */
data class PostCheckoutLoanResponse(
    @c_2("id")
    var id: String?,
    @c_2("recordId")
    var recordId: String?,
    @c_2("downloadUrl")
    var downloadUrl: String?,
    @c_2("startTime")
    var startTime: Long?,
    @c_2("endTime")
    var endTime: Long?,
    @c_2("renewable")
    var renewable: Boolean?,
    @c_2("returnable")
    var returnable: Boolean?,
    @c_2("format")
    var format: List<String>?,
    @c_2("issueDate")
    var issueDate: String?,
    @c_2("renewed")
    var renewed: Boolean?,
    @c_2("resourceType")
    var resourceType: String?,
    @c_2("title")
    var title: String?,
    @c_2("author")
    var author: String?,
    @c_2("cover")
    var cover: String?,
    @c_2("specialFormat")
    var specialFormat: String?,
    @c_2("originalImageUrl")
    var originalImageUrl: String?,
) {
    // Joins the formats with underscores; empty when there are none.
    fun getFormat() = format?.joinToString(separator = "_") ?: ""
}
