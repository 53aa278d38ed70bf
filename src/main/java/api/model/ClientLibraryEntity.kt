package api.model

import lc.c_2

/**
 * The "logo_carnet" key maps to logoLicense; all fields are mutable and nullable, so callers must
 * handle null.
 */
data class ClientLibraryEntity(
    @c_2("id")
     var id: String? = null,
    @c_2("clientId")
     var clientId: String? = null,
    @c_2("name")
     var name : String? = null,
    @c_2("url")
     var url : String? = null,
    @c_2("country")
     var country : String? = null,
    @c_2("appsId")
     var appsId: List<String>? = null,
    @c_2("favicon")
     var favicon : String? = null,
    @c_2("logo_carnet")
     var logoLicense: String? = null,
    @c_2("logo")
     var logo: String? = null,
    @c_2("sso")
     var sso: SSOResponse? = null
)
