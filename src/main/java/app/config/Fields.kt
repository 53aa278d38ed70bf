/*
 * Describes one form parameter. The JvmName annotations give Java callers getter names that differ
 * from the Kotlin property names.
 */
package app.config

import java.io.Serializable

/**
 * Java sees isRequested for alta, isEditable for modification, getParentValueId and getPosition
 * for the last two properties, and getValueMaps for valueMap, while multipleId keeps its default
 * getter.
 */
data class Fields(
    @get:JvmName("getId") val idString: String,
    @get:JvmName("getType") val parameterType: Int,
    @get:JvmName("isRequested") val alta: Boolean,
    @get:JvmName("isEditable") val modification: Boolean, //editable
    @get:JvmName("isMandatory") val mandatory: Boolean, //requerido
    @get:JvmName("getValue") val defaultValueString: String,
    val multipleId: Int,
    @get:JvmName("getValueMaps") val valueMap: List<ValueMap>?,
    @get:JvmName("getParentValueId") val fatherParameterType: Any?,
    @get:JvmName("getPosition") val childParameterType: Int?
) : Serializable
