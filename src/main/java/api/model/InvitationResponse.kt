/*
 * Successful invitation record read by Gson. The ids are integers and createdDate is a Long. Any
 * key absent from the JSON leaves its field null.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class InvitationResponse(

    @SerializedName("codClient")
    val codClient: String? = null,

    @SerializedName("createdDate")
    val createdDate: Long? = null,

    @SerializedName("invitationId")
    val invitationId: Int? = null,

    @SerializedName("guestEmail")
    val guestEmail: String? = null,

    @SerializedName("userId")
    val userId: Int? = null,

    @SerializedName("guestId")
    val guestId: Int? = null
)
