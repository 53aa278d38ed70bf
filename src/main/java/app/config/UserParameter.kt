/*
 * Serializable parameter with an id, a type, alta, modification and mandatory flags, a default
 * string and an optional multipleId.
 */
package app.config

import java.io.Serializable

data class UserParameter(
    val id: Int,
    val parameterType: Int,
    val alta: Boolean,
    val modification: Boolean,
    val mandatory: Boolean,
    val defaultValueString: String,
    val multipleId: Int?

    ):Serializable
