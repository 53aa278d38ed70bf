package quanerel

/**
 * The audiobook's "inactive_promotions" object in the audiobook service's answer; the app reads
 * none of its fields.
 */
class InactivePromotionsResponse
