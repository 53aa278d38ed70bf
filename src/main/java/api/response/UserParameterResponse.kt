/*
 * Holds one user parameter decoded by Gson, mapping Spanish JSON keys such as tipoParametro and
 * obligatorio to English properties.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for keys absent from the JSON.
 */
data class UserParameterResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("tipoParametro")
    val parameterType: Int = 0,
    @SerializedName("alta")
    val alta: Boolean = false,
    @SerializedName("modificacion")
    val modification: Boolean = false,
    @SerializedName("obligatorio")
    val mandatory: Boolean = false,
    @SerializedName("defaultValue")
    val defaultValue: String? = "",
    @SerializedName("multipleId")
    val multipleId: Int? = null
) {
    override fun toString(): String {
        return "UserParameterResponse(id=$id, parameterType=$parameterType, alta=$alta, modification=$modification, mandatory=$mandatory, defaultValueString=$defaultValue, multipleId=$multipleId)"
    }
}
