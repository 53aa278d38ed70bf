package network

import com.google.gson.annotations.SerializedName

/** A loan as the loans endpoint sends it. */
data class LoanResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("recordId") val recordId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("thumbnail") val thumbnail: String?,
    @SerializedName("smallThumbnail") val smallThumbnail: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("startTime") val startTime: Long?,
    @SerializedName("endTime") val endTime: Long?,
    @SerializedName("isRenewable") val isRenewable: Boolean?,
    @SerializedName("isReturnable") val isReturnable: Boolean?,
    @SerializedName("isDownloaded") val isDownloaded: Boolean?,
    @SerializedName("format") val format: String = "",
    @SerializedName("specialFormat") val specialFormat: String?,
    @SerializedName("edition") val edition: String?,
    @SerializedName("collection") val collection: String?,
    @SerializedName("hasAccessibility") val hasAccessibility: Boolean?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("languageCode") val languageCode: String?
)
