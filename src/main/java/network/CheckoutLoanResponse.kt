package network

import com.google.gson.annotations.SerializedName

/**
 * A loan as the checkout service answers a checkout or return: the record, the loan's dates and
 * what may be done with it, where its content is (url) and the checkout's own ids.
 */
data class CheckoutLoanResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("recordId") val recordId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("startTime") val startTime: Long?,
    @SerializedName("endTime") val endTime: Long?,
    @SerializedName("isRenewable") val isRenewable: Boolean?,
    @SerializedName("isReturnable") val isReturnable: Boolean?,
    @SerializedName("format") val format: String,
    @SerializedName("cover") val cover: String?,
    @SerializedName("isDownloaded") val isDownloaded: Boolean?,
    @SerializedName("author") val author: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("checkoutId") val checkoutId: String?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("specialFormat") val specialFormat: String?,
    @SerializedName("description") val description: String?
)
