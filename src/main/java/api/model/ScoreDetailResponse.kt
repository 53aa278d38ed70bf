package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * subTotal maps from the lowercase JSON key "subtotal"; all three values are required.
 */
data class ScoreDetailResponse(
    @ApiField("value") var value: Int,
    @ApiField("amount") var amount: Int,
    @ApiField("subtotal") var subTotal: Int
)
