package app.config

import java.io.Serializable

data class Fields(
    val idString: String,
    val parameterType: Int,
    val alta: Boolean,
    val modification: Boolean, //editable
    val mandatory: Boolean, //requerido
    val defaultValueString: String,
    val multipleId: Int,
    val valueMap: List<ValueMap>?,
    val fatherParameterType: Any?,
    val childParameterType: Int?
) : Serializable
