/*
 * Describes one form field as Gson reads it, binding the JSON keys to renamed properties.
 */
package api.response

import com.google.gson.annotations.SerializedName


/**
 * tipoParametroPadre is typed Any?, so Gson fills it with whatever JSON shape arrives, such as a
 * Double for a number or a map for an object.
 */
data class FieldsResponse(
    @SerializedName("id") val idString: String = "",
    @SerializedName("tipoParametro") val parameterType: Int = 0,
    @SerializedName("alta") val alta: Boolean = false,
    @SerializedName("modificacion") val modification: Boolean = false,
    @SerializedName("obligatorio") val mandatory: Boolean = false,
    @SerializedName("defaultValue") val defaultValueString: String? = "",
    @SerializedName("multipleId") val multipleId: Int? = null,
    @SerializedName("valueMap") val valueMap: List<ValueMapResponse>? = null,
    @SerializedName("tipoParametroPadre") val fatherParameterType: Any? = null,
    @SerializedName("tipoParametroHijo") val childParameterType: Int? = null
)
