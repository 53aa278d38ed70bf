/*
 * Groups the login settings into one immutable data value with four strings and three boolean
 * flags, compared by content.
 */
package velvitro.reader_kotlin.ui.authentication.login

data class LoginConfiguration(
    val externalLoginCallback: String,
    val externalLoginRedirectUri: String,
    val accessibilityInfoUrl: String,
    val customClientId: String,
    val customRedirectRegister: Boolean,
    val hiddenTermsAndConditions: Boolean,
    val isTestApp: Boolean
)
