package quanerel

import lc.c_2

/**
 * Checkout record; every field defaults to null. Dates stay unparsed strings, except checkin_date,
 * which is Any? because its JSON type is not fixed.
 */
data class QuaneRelCheckoutResponse(
        @c_2("nubeplayer_url") val nubePlayerUrl: String? = null,
        @c_2("checkout_id") val checkoutId: String? = null,
        @c_2("account_id") val accountId: String? = null,
        @c_2("content_id") val contentId: String? = null,
        @c_2("license_id") val licenseId: String? = null,
        @c_2("checkin_date") val checkInDate: Any? = null,
        @c_2("modified_date") val modifiedDate: String? = null,
        @c_2("expiration_date") val expirationDate: String? = null,
        @c_2("external_listener_id") val externalListenerId: String? = null,
        @c_2("checkout_date") val checkoutDate: String? = null
)
