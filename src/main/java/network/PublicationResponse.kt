package network

import com.google.gson.annotations.SerializedName

/** A publication as the server sends it. */
data class PublicationResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("tags") val tags: List<String>?
)
