package api.model

import lc.c_2

/**
 * Fields are keyed by the wire names in c_2, so a Kotlin name such as itNumber or ocsResourceId
 * differs from its JSON key; renaming a property never changes the payload, but editing an
 * annotation does.
 */
data class RecordInfoResponse(
        @c_2("externalType") var externalType: String?,
        @c_2("resourceId") var resourceId: String?,
        @c_2("signature") var signature: String?,
        @c_2("pending") var pending: Boolean?,
        @c_2("streams") var streams: List<StreamsResponse>?,
        @c_2("format") var format: String,
        @c_2("numeroInformatico") var itNumber: String,
        @c_2("creationDate") var creationDate: Long?,
        @c_2("ocsId") var ocsResourceId: String?,
        @c_2("path") var path: String?,
        @c_2("fromOpl") var fromOpl: Boolean?,
        @c_2("size") var size: Int,
        @c_2("id") var id: Int,
        @c_2("originalPath") var originalPath: String?,
        @c_2("physical") var physical: Boolean?,
        @c_2("fileFormat") var fileFormat: String?
)
