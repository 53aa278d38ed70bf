package quanerel

import com.google.gson.annotations.SerializedName

/** The audiobook service's checkout: the keys the player opens the book with. */
data class QuanerelCheckout(
    @SerializedName("account_id") val accountId: String?,
    @SerializedName("session_key") val sessionKey: String?,
    @SerializedName("consumer_key") val consumerKey: String?,
    @SerializedName("id") val id: String,
    @SerializedName("fulfillment_id") val fulfillmentId: String?
)
