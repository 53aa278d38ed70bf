/*
 * Serializable holder whose two nullable properties both have defaults, so it can be built with no
 * arguments.
 */
package app.config

import java.io.Serializable

data class CustomerTypeData(
    val dbValue: String? = "",
    val menuOrder: List<String>? = null
) : Serializable
