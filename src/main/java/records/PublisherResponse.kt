package records

import com.google.gson.annotations.SerializedName

/** A record's publisher as the server sends it. */
data class PublisherResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null
)
