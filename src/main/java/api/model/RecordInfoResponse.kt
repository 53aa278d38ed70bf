package api.model

import com.google.gson.annotations.SerializedName


/**
 * Fields are keyed by the wire names in SerializedName, so a Kotlin name such as itNumber or ocsResourceId
 * differs from its JSON key; renaming a property never changes the payload, but editing an
 * annotation does.
 */
data class RecordInfoResponse(
        @SerializedName("externalType") var externalType: String?,
        @SerializedName("resourceId") var resourceId: String?,
        @SerializedName("signature") var signature: String?,
        @SerializedName("pending") var pending: Boolean?,
        @SerializedName("streams") var streams: List<StreamsResponse>?,
        @SerializedName("format") var format: String,
        @SerializedName("numeroInformatico") var itNumber: String,
        @SerializedName("creationDate") var creationDate: Long?,
        @SerializedName("ocsId") var ocsResourceId: String?,
        @SerializedName("path") var path: String?,
        @SerializedName("fromOpl") var fromOpl: Boolean?,
        @SerializedName("size") var size: Int,
        @SerializedName("id") var id: Int,
        @SerializedName("originalPath") var originalPath: String?,
        @SerializedName("physical") var physical: Boolean?,
        @SerializedName("fileFormat") var fileFormat: String?
)
