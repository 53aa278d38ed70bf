/*
 * Holds one purchase suggestion read from JSON, with its status, creation and modification dates,
 * and an optional linked RecordResponse.
 */
package api.model

import com.google.gson.annotations.SerializedName
import yi.RecordResponse

/**
 * userObslec, userDnilec and biblioCode are typed Any?, so Gson fills them with whatever JSON
 * value arrives. id, both dates and status are declared non-null.
 */
data class PurchaseSuggestionResponse(
    @SerializedName("nInf")
    var nInf: String?,
    @SerializedName("userObslec")
    var userObslec: Any?,
    @SerializedName("modificationDate")
    var modificationDate: Long,
    @SerializedName("userDnilec")
    var userDnilec: Any?,
    @SerializedName("clientCode")
    var clientCode: String?,
    @SerializedName("author")
    var author: String?,
    @SerializedName("biblioCode")
    var biblioCode: Any?,
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    var title: String?,
    @SerializedName("creationDate")
    var creationDate: Long,
    @SerializedName("userId")
    var userId: String?,
    @SerializedName("status")
    var status: String,
    @SerializedName("record")
    var record: RecordResponse?,
)
