package api.model

import lc.c_2
import yi.RecordResponse

/**
 * Three fields are typed Any?, so readers must check their type. Only modificationDate, id,
 * creationDate and status are non-nullable.
 */
data class PurchaseSuggestionResponse(
    @c_2("nInf")
    var nInf: String?,
    @c_2("userObslec")
    var userObslec: Any?,
    @c_2("modificationDate")
    var modificationDate: Long,
    @c_2("userDnilec")
    var userDnilec: Any?,
    @c_2("clientCode")
    var clientCode: String?,
    @c_2("author")
    var author: String?,
    @c_2("biblioCode")
    var biblioCode: Any?,
    @c_2("id")
    var id: Int,
    @c_2("title")
    var title: String?,
    @c_2("creationDate")
    var creationDate: Long,
    @c_2("userId")
    var userId: String?,
    @c_2("status")
    var status: String,
    @c_2("record")
    var record: RecordResponse?,
)
