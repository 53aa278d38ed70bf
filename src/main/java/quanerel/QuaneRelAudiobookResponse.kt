/*
 * Groups audiobook metadata with its promotion and product blocks in one Gson-mapped object, and
 * every part may be null.
 */
package quanerel

import com.google.gson.annotations.SerializedName


/**
 * The two promotion fields are var, so they can be replaced after parsing, while the other three
 * are read-only.
 */
data class QuaneRelAudiobookResponse(
        @SerializedName("audiobook") val audiobook: QuaneRelAudiobookInfoResponse? = null,
        @SerializedName("inactive_promotions") var inactivePromotions: InactivePromotionsResponse? = null,
        @SerializedName("active_products") val activeProducts: QuaneRelActiveProductsResponse? = null,
        @SerializedName("inactive_products") val inactiveProducts: QuaneRelInactiveProductsResponse? = null,
        @SerializedName("active_promotions") var activePromotions: ActivePromotionsResponse? = null
)
