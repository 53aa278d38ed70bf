package quanerel

/**
 * The audiobook's "active_promotions" object in the audiobook service's answer; the app reads none
 * of its fields.
 */
class ActivePromotionsResponse
