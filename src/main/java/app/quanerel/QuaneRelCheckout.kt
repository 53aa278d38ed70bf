/*
 * Immutable value tying a checkout to its content, account and license ids.
 */
package app.quanerel

data class QuaneRelCheckout(
    val contentId: String,
    val accountId: String,
    val licenseId: String,
    val checkoutId: String
)
