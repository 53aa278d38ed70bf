/*
 * Gson model of a forwarded invitation; only invitationId is mutable, and only email may be null.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class ForwardInvitationResponse(
        @SerializedName("invitationId") var invitationId: Int = 0,
        @SerializedName("email") val email: String? = null,
        @SerializedName("userId") val userId: Int = 0,
        @SerializedName("guestId") val guestId: Int = 0
)
