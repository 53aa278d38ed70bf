/*
 * One feed item mapped by Gson.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Title, resourceType and rhId have no defaults and must be passed to the constructor. The other
 * fields default to null.
 */
data class ItemRssResponse(
    @SerializedName("title")
    var title: String,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("length")
    var length: String? = null,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("resourceType")
    var resourceType: String,
    @SerializedName("rhId")
    var rhId: String
)
