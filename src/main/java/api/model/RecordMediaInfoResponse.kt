/*
 * Gson model of a record's media details; several JSON keys differ from the Kotlin names, such as
 * titulo mapping to title and longitudSegundosMp3 to duration.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Without defaults there is no no-arg constructor, so Gson allocates it bypassing init, and absent
 * id or physical become 0 or false.
 */
data class RecordMediaInfoResponse(
        @SerializedName("externalType") var externalType: String?,
        @SerializedName("numeroInformatico") var itNumber: String?,
        @SerializedName("titulo") var title: String?,
        @SerializedName("longitudSegundosMp3") var duration: Long?,//sec
        @SerializedName("ocsId") var ocsId: Int?,
        @SerializedName("audiobookCb") var audiobookCb: Boolean?,
        @SerializedName("path") var path: String?,
        @SerializedName("ocsResourceId") var ocsResourceId: String?,
        @SerializedName("size") var size: Long?,
        @SerializedName("inCloud") var inCloud: Boolean?,
        @SerializedName("id") var id: Int,
        @SerializedName("physical") var physical: Boolean,
        @SerializedName("nubeplayerId") var nubeplayerId: String?,
        @SerializedName("fileFormat") var fileFormat: String?

)
