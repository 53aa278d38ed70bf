package api.model

import api.annotation.ApiField

/**
 * subTotal maps from the lowercase JSON key "subtotal"; all three values are required.
 */
data class ScoreDetailResponse(
    @ApiField("value") var value: Int,
    @ApiField("amount") var amount: Int,
    @ApiField("subtotal") var subTotal: Int
)
