package model

import com.google.gson.annotations.SerializedName

/**
 * A record in a user list, as the lists service answers it when a record is added or removed and
 * inside each list. Removing answers only id, listId and recordId.
 */
data class ListRecordResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("listId") val listId: Int,
    @SerializedName("recordId") val recordId: String,
    @SerializedName("title") val title: String?,
    @SerializedName("coverUrl") val coverUrl: String?,
    @SerializedName("creationDate") val creationDate: Long?,
    @SerializedName("resourceTypes") val resourceTypes: List<String>?,
    @SerializedName("specialFormat") val specialFormat: String?
)
