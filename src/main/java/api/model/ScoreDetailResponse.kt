/*
 * Gson-mapped score line with value, amount and subtotal, where the JSON key subtotal fills
 * subTotal.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class ScoreDetailResponse(
    @SerializedName("value") var value: Int,
    @SerializedName("amount") var amount: Int,
    @SerializedName("subtotal") var subTotal: Int
)
