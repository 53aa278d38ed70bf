/*
 * Maps a client library's JSON description through Gson, including its app ids, logos and a nested
 * SSOResponse.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Every property is mutable and null by default; the JSON key logo_carnet fills logoLicense.
 */
data class ClientLibraryEntity(
    @SerializedName("id")
     var id: String? = null,
    @SerializedName("clientId")
     var clientId: String? = null,
    @SerializedName("name")
     var name : String? = null,
    @SerializedName("url")
     var url : String? = null,
    @SerializedName("country")
     var country : String? = null,
    @SerializedName("appsId")
     var appsId: List<String>? = null,
    @SerializedName("favicon")
     var favicon : String? = null,
    @SerializedName("logo_carnet")
     var logoLicense: String? = null,
    @SerializedName("logo")
     var logo: String? = null,
    @SerializedName("sso")
     var sso: SSOResponse? = null
)
