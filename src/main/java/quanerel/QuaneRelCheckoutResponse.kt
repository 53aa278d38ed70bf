/*
 * Holds a checkout record parsed from JSON, keeping IDs and dates as nullable strings that are
 * neither parsed nor validated here.
 */
package quanerel

import com.google.gson.annotations.SerializedName


/**
 * checkin_date is typed Any?, so Gson fills it with whatever JSON type arrives, such as a String,
 * a Double or a map, or leaves it null.
 */
data class QuaneRelCheckoutResponse(
        @SerializedName("nubeplayer_url") val nubePlayerUrl: String? = null,
        @SerializedName("checkout_id") val checkoutId: String? = null,
        @SerializedName("account_id") val accountId: String? = null,
        @SerializedName("content_id") val contentId: String? = null,
        @SerializedName("license_id") val licenseId: String? = null,
        @SerializedName("checkin_date") val checkInDate: Any? = null,
        @SerializedName("modified_date") val modifiedDate: String? = null,
        @SerializedName("expiration_date") val expirationDate: String? = null,
        @SerializedName("external_listener_id") val externalListenerId: String? = null,
        @SerializedName("checkout_date") val checkoutDate: String? = null
)
