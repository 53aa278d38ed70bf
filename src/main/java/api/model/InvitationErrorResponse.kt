/*
 * One failed invitation, holding the guest email it concerned and the cause given.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class InvitationErrorResponse(
    @SerializedName("cause")
    val cause: String? = null,

    @SerializedName("guestEmail")
    val guestEmail: String? = null
)
