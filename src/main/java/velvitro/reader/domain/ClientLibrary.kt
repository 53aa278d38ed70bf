/*
 * Holds one library's identity, address, country, app IDs, branding images and optional SSO
 * settings; every field is mutable, with empty-string or null defaults.
 */
package velvitro.reader.domain

data class ClientLibrary(
    var id: String = "",
    var clientId: String = "",
    var name: String = "",
    var url: String = "",
    var country: String = "",
    var appsId: List<String>? = null,
    var favicon: String = "",
    var logoLicense: String = "",
    var logo: String = "",
    var sso:SSO? = null
)
