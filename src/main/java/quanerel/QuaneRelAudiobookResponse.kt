package quanerel

import lc.c_2

/**
 * Nested audiobook payload; each section is optional and stays null when absent. Both promotion
 * fields are var so they can be replaced after decoding.
 */
data class QuaneRelAudiobookResponse(
        @c_2("audiobook") val audiobook: QuaneRelAudiobookInfoResponse? = null,
        @c_2("inactive_promotions") var inactivePromotions: InactivePromotionsResponse? = null,
        @c_2("active_products") val activeProducts: QuaneRelActiveProductsResponse? = null,
        @c_2("inactive_products") val inactiveProducts: QuaneRelInactiveProductsResponse? = null,
        @c_2("active_promotions") var activePromotions: ActivePromotionsResponse? = null
)
