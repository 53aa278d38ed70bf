/*
 * Maps SSO type names from library data to the protocol names sent to the repository.
 */
package app.login.usecase

object SsoProtocols {
    val protocols = mapOf(
        "OAUTH" to "OAUTH2",
        "SIR" to "SAML2",
        "CAS" to "CAS",
        "CUSTOM_SSO" to "CUSTOM_SSO",
        "EZPROXY" to "EZPROXY"
    )
}
