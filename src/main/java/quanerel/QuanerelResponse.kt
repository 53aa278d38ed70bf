package quanerel

import com.google.gson.annotations.SerializedName

/** An audiobook loan as the audiobook service sends it: the checkout and the book's parts. */
data class QuanerelResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("checkout") val checkout: QuanerelCheckout,
    @SerializedName("audiobook") val audiobook: QuanerelAudiobook?
)
