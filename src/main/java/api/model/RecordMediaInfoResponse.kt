package api.model

import lc.c_2

/**
 * Duration comes from longitudSegundosMp3 and is in seconds; size is a Long here, unlike the Int
 * in RecordInfoResponse, so large files fit.
 */
data class RecordMediaInfoResponse(
        @c_2("externalType") var externalType: String?,
        @c_2("numeroInformatico") var itNumber: String?,
        @c_2("titulo") var title: String?,
        @c_2("longitudSegundosMp3") var duration: Long?,//sec
        @c_2("ocsId") var ocsId: Int?,
        @c_2("audiobookCb") var audiobookCb: Boolean?,
        @c_2("path") var path: String?,
        @c_2("ocsResourceId") var ocsResourceId: String?,
        @c_2("size") var size: Long?,
        @c_2("inCloud") var inCloud: Boolean?,
        @c_2("id") var id: Int,
        @c_2("physical") var physical: Boolean,
        @c_2("nubeplayerId") var nubeplayerId: String?,
        @c_2("fileFormat") var fileFormat: String?

)
